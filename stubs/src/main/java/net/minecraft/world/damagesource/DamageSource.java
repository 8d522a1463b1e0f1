// Stand-in for Minecraft's DamageSource: only what the mod calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity causingEntity;
    @Nullable private final Entity directEntity;
    @Nullable private final Vec3 damageSourcePosition;
    @Nullable private final ResourceKey<DamageType> key;

    DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity, @Nullable Vec3 position, @Nullable ResourceKey<DamageType> key) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.damageSourcePosition = position;
        this.key = key;
    }

    @Nullable public Entity getDirectEntity() { return directEntity; }
    @Nullable public Entity getEntity() { return causingEntity; }

    public String getMsgId() { return type.value().msgId(); }

    /**
     * Only the plain "death.attack." key is built, whereas the game also picks a ".player"
     * kill-credit variant or an ".item" variant for a custom-named weapon.
     */
    public Component getLocalizedDeathMessage(LivingEntity killed) {
        String base = "death.attack." + getMsgId();
        if (causingEntity == null && directEntity == null) return Component.translatable(base, killed.getDisplayName());
        Component killer = causingEntity == null ? directEntity.getDisplayName() : causingEntity.getDisplayName();
        return Component.translatable(base, killed.getDisplayName(), killer);
    }

    public boolean is(TagKey<DamageType> tag) { return type.is(tag) || key != null && tag.contains(key.location()); }
    public boolean is(ResourceKey<DamageType> key) { return type.is(key) || key.equals(this.key); }
    public DamageType type() { return type.value(); }

    @Override
    public String toString() { return "DamageSource (" + type().msgId() + ")"; }
}
