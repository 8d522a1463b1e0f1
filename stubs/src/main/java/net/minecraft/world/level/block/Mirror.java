// Stand-in for Minecraft's Mirror: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;

public enum Mirror implements StringRepresentable {
    NONE("none"),
    LEFT_RIGHT("left_right"),
    FRONT_BACK("front_back");

    private final String id;

    Mirror(String id) { this.id = id; }

    public Rotation getRotation(Direction d) {
        Direction.Axis a = d.getAxis();
        return (this != LEFT_RIGHT || a != Direction.Axis.Z) && (this != FRONT_BACK || a != Direction.Axis.X) ? Rotation.NONE : Rotation.CLOCKWISE_180;
    }
    /** The direction seen in the mirror: the axis across the mirror is reversed. */
    public Direction mirror(Direction d) {
        return getRotation(d) == Rotation.NONE ? d : d.getOpposite();
    }
    @Override public String getSerializedName() { return id; }
}
