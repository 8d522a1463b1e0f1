// Stand-in for Minecraft's AttributeSupplier: only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, AttributeInstance> instances;

    AttributeSupplier(Map<Holder<Attribute>, AttributeInstance> instances) {
        this.instances = Map.copyOf(instances);
    }

    private AttributeInstance getAttributeInstance(Holder<Attribute> attribute) {
        AttributeInstance inst = instances.get(attribute);
        if (inst == null) throw new IllegalArgumentException("Can't find attribute " + attribute.getRegisteredName());
        return inst;
    }

    public double getValue(Holder<Attribute> attribute) { return getAttributeInstance(attribute).getValue(); }

    @Nullable
    public AttributeInstance createInstance(Consumer<AttributeInstance> onDirty, Holder<Attribute> attribute) {
        AttributeInstance template = instances.get(attribute);
        if (template == null) return null;
        AttributeInstance inst = new AttributeInstance(attribute, onDirty);
        inst.replaceFrom(template);
        return inst;
    }

    public boolean hasAttribute(Holder<Attribute> attribute) { return instances.containsKey(attribute); }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Map<Holder<Attribute>, AttributeInstance> builder = new LinkedHashMap<>();
        private boolean instanceFrozen;

        public Builder() {}

        private AttributeInstance create(Holder<Attribute> attribute) {
            AttributeInstance inst = new AttributeInstance(attribute, i -> {
                if (instanceFrozen) throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + attribute.getRegisteredName());
            });
            builder.put(attribute, inst);
            return inst;
        }

        public Builder add(Holder<Attribute> attribute) { create(attribute); return this; }

        public Builder add(Holder<Attribute> attribute, double value) {
            create(attribute).setBaseValue(value);
            return this;
        }

        public AttributeSupplier build() {
            instanceFrozen = true;
            return new AttributeSupplier(builder);
        }
    }
}
