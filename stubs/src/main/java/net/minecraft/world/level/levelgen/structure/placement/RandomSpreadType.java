// Stand-in for Minecraft's RandomSpreadType: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import net.minecraft.util.StringRepresentable;

public enum RandomSpreadType implements StringRepresentable {
    LINEAR("linear"), TRIANGULAR("triangular");

    public static final Codec<RandomSpreadType> CODEC = StringRepresentable.fromEnum(RandomSpreadType::values);
    private final String id;

    RandomSpreadType(String id) { this.id = id; }

    @Override public String getSerializedName() { return id; }
}
