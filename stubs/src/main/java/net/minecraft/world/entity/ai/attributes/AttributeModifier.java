// Stand-in for Minecraft's AttributeModifier: only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", id.toString());
        tag.putDouble("amount", amount);
        tag.putString("operation", operation.getSerializedName());
        return tag;
    }

    public static AttributeModifier load(CompoundTag tag) {
        // A bad id throws and an unknown operation becomes ADD_VALUE here, while Minecraft's load
        // returns null for any tag it cannot parse.
        return new AttributeModifier(ResourceLocation.parse(tag.getString("id")), tag.getDouble("amount"), Operation.byName(tag.getString("operation")));
    }

    public enum Operation implements net.minecraft.util.StringRepresentable {
        ADD_VALUE("add_value", 0),
        ADD_MULTIPLIED_BASE("add_multiplied_base", 1),
        ADD_MULTIPLIED_TOTAL("add_multiplied_total", 2);

        private final String name;
        private final int id;

        Operation(String name, int id) {
            this.name = name;
            this.id = id;
        }

        @Override public String getSerializedName() { return name; }

        public static Operation byName(String name) {
            for (Operation o : values()) if (o.name.equals(name)) return o;
            return ADD_VALUE;
        }
    }
}
