// Stand-in for Minecraft's MobEffect: only what the mod calls.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.Util;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final Map<Holder<Attribute>, AttributeTemplate> attributeModifiers = new LinkedHashMap<>();
    private final MobEffectCategory category;
    private final int color;
    @Nullable private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }

    public void applyInstantenousEffect(@Nullable Entity source, @Nullable Entity indirectSource, LivingEntity entity, int amplifier, double health) {
        applyEffectTick(entity, amplifier);
    }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }
    public void onEffectStarted(LivingEntity entity, int amplifier) {}
    public boolean isInstantenous() { return false; }

    protected String getOrCreateDescriptionId() {
        if (descriptionId == null) descriptionId = Util.makeDescriptionId("effect", BuiltInRegistries.MOB_EFFECT.getKey(this));
        return descriptionId;
    }

    public String getDescriptionId() { return getOrCreateDescriptionId(); }
    public Component getDisplayName() { return Component.translatable(getDescriptionId()); }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeTemplate(id, amount, operation));
        return this;
    }

    public void removeAttributeModifiers(AttributeMap map) {
        attributeModifiers.forEach((attr, t) -> {
            AttributeInstance inst = map.getInstance(attr);
            if (inst != null) inst.removeModifier(t.id());
        });
    }

    public void addAttributeModifiers(AttributeMap map, int amplifier) {
        attributeModifiers.forEach((attr, t) -> {
            AttributeInstance inst = map.getInstance(attr);
            if (inst != null) {
                inst.removeModifier(t.id());
                inst.addPermanentModifier(t.create(amplifier));
            }
        });
    }

    record AttributeTemplate(ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        public AttributeModifier create(int amplifier) { return new AttributeModifier(id, amount * (amplifier + 1), operation); }
    }
}
