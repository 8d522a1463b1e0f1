// Stand-in for Minecraft's Rotation: only what the mod calls.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public enum Rotation implements StringRepresentable {
    NONE("none"),
    CLOCKWISE_90("clockwise_90"),
    CLOCKWISE_180("180"),
    COUNTERCLOCKWISE_90("counterclockwise_90");

    private final String id;

    Rotation(String id) { this.id = id; }

    public Rotation getRotated(Rotation r) { return values()[(ordinal() + r.ordinal()) % 4]; }
    public Direction rotate(Direction d) {
        if (d.getAxis() == Direction.Axis.Y) return d;
        return switch (this) {
            case CLOCKWISE_90 -> d.getClockWise();
            case CLOCKWISE_180 -> d.getOpposite();
            case COUNTERCLOCKWISE_90 -> d.getCounterClockWise();
            default -> d;
        };
    }
    public int rotate(int rot, int count) {
        return switch (this) {
            case CLOCKWISE_90 -> (rot + count / 4) % count;
            case CLOCKWISE_180 -> (rot + count / 2) % count;
            case COUNTERCLOCKWISE_90 -> (rot + count * 3 / 4) % count;
            default -> rot;
        };
    }
    public static Rotation getRandom(RandomSource r) { return values()[r.nextInt(values().length)]; }
    public static List<Rotation> getShuffled(RandomSource r) {
        List<Rotation> l = new java.util.ArrayList<>(List.of(values()));
        for (int i = l.size() - 1; i > 0; i--) java.util.Collections.swap(l, i, r.nextInt(i + 1));
        return l;
    }
    @Override public String getSerializedName() { return id; }
}
