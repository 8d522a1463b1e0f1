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

    public int mirror(int rot, int count) {
        int half = count / 2, r = rot > half ? rot - count : rot;
        return switch (this) {
            case LEFT_RIGHT -> (half - r + count) % count;
            case FRONT_BACK -> (count - r) % count;
            default -> rot;
        };
    }
    public Rotation getRotation(Direction d) {
        Direction.Axis a = d.getAxis();
        return (this != LEFT_RIGHT || a != Direction.Axis.Z) && (this != FRONT_BACK || a != Direction.Axis.X) ? Rotation.NONE : Rotation.CLOCKWISE_180;
    }
    public Direction mirror(Direction d) {
        if (this == FRONT_BACK && d.getAxis() == Direction.Axis.X) return d.getOpposite();
        if (this == LEFT_RIGHT && d.getAxis() == Direction.Axis.Z) return d.getOpposite();
        return d;
    }
    @Override public String getSerializedName() { return id; }
}
