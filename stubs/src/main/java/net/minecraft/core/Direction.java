// Stand-in for Minecraft's Direction: only what the mod calls.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, 1, -1, "down", AxisDirection.NEGATIVE, Axis.Y, new Vec3i(0, -1, 0)),
    UP(1, 0, -1, "up", AxisDirection.POSITIVE, Axis.Y, new Vec3i(0, 1, 0)),
    NORTH(2, 3, 2, "north", AxisDirection.NEGATIVE, Axis.Z, new Vec3i(0, 0, -1)),
    SOUTH(3, 2, 0, "south", AxisDirection.POSITIVE, Axis.Z, new Vec3i(0, 0, 1)),
    WEST(4, 5, 1, "west", AxisDirection.NEGATIVE, Axis.X, new Vec3i(-1, 0, 0)),
    EAST(5, 4, 3, "east", AxisDirection.POSITIVE, Axis.X, new Vec3i(1, 0, 0));

    private static final Direction[] BY_3D = {DOWN, UP, NORTH, SOUTH, WEST, EAST};
    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final int data3d;
    private final int oppositeIndex;
    private final int data2d;
    private final String name;
    private final Axis axis;
    private final AxisDirection axisDirection;
    private final Vec3i normal;

    Direction(int data3d, int opposite, int data2d, String name, AxisDirection ad, Axis axis, Vec3i normal) {
        this.data3d = data3d; this.oppositeIndex = opposite; this.data2d = data2d; this.name = name;
        this.axis = axis; this.axisDirection = ad; this.normal = normal;
    }

    public int get3DDataValue() { return data3d; }
    public AxisDirection getAxisDirection() { return axisDirection; }
    public Direction getOpposite() { return from3DDataValue(oppositeIndex); }
    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST; case SOUTH -> WEST; case WEST -> NORTH; case EAST -> SOUTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }
    public Direction getCounterClockWise() {
        return switch (this) {
            case NORTH -> WEST; case SOUTH -> EAST; case WEST -> SOUTH; case EAST -> NORTH;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }
    public int getStepX() { return normal.getX(); }
    public int getStepY() { return normal.getY(); }
    public int getStepZ() { return normal.getZ(); }
    public Axis getAxis() { return axis; }
    public static Direction from3DDataValue(int v) { return BY_3D[Math.abs(v % BY_3D.length)]; }
    public static Direction from2DDataValue(int v) { return BY_2D[Math.abs(v % BY_2D.length)]; }
    public static Direction fromYRot(double yRot) { return from2DDataValue(Mth.floor(yRot / 90.0 + 0.5) & 3); }
    public float toYRot() { return (float) ((data2d & 3) * 90); }
    public static Direction getRandom(RandomSource r) { return BY_3D[r.nextInt(BY_3D.length)]; }
    public static Direction getNearest(double x, double y, double z) { return getNearest((float) x, (float) y, (float) z); }
    public static Direction getNearest(float x, float y, float z) {
        Direction best = NORTH; float max = Float.MIN_VALUE;
        for (Direction d : BY_3D) {
            float dot = x * d.getStepX() + y * d.getStepY() + z * d.getStepZ();
            if (dot > max) { max = dot; best = d; }
        }
        return best;
    }
    public Vec3i getNormal() { return normal; }
    @Override public String getSerializedName() { return name; }
    @Override public String toString() { return name; }

    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X("x") {
            @Override public int choose(int x, int y, int z) { return x; }
            @Override public double choose(double x, double y, double z) { return x; }
        },
        Y("y") {
            @Override public int choose(int x, int y, int z) { return y; }
            @Override public double choose(double x, double y, double z) { return y; }
        },
        Z("z") {
            @Override public int choose(int x, int y, int z) { return z; }
            @Override public double choose(double x, double y, double z) { return z; }
        };

        public static final Axis[] VALUES = values();
        private final String name;

        Axis(String name) { this.name = name; }

        public boolean isHorizontal() { return this == X || this == Z; }
        @Override public String toString() { return name; }
        @Override public boolean test(@Nullable Direction d) { return d != null && d.getAxis() == this; }
        public Plane getPlane() { return this == Y ? Plane.VERTICAL : Plane.HORIZONTAL; }
        @Override public String getSerializedName() { return name; }
        public abstract int choose(int x, int y, int z);
        public abstract double choose(double x, double y, double z);
    }

    public enum AxisDirection {
        POSITIVE(1, "Towards positive"),
        NEGATIVE(-1, "Towards negative");

        /**
         * Stored but never read in this stub; Minecraft's AxisDirection returns it from getStep().
         */
        private final int step;
        private final String name;

        AxisDirection(int step, String name) { this.step = step; this.name = name; }

        @Override public String toString() { return name; }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(new Direction[]{NORTH, EAST, SOUTH, WEST}, new Axis[]{Axis.X, Axis.Z}),
        VERTICAL(new Direction[]{UP, DOWN}, new Axis[]{Axis.Y});

        private final Direction[] faces;
        private final Axis[] axis;

        Plane(Direction[] faces, Axis[] axis) { this.faces = faces; this.axis = axis; }

        @Override public boolean test(@Nullable Direction d) { return d != null && d.getAxis().getPlane() == this; }
        @Override public Iterator<Direction> iterator() { return Arrays.asList(faces).iterator(); }
    }
}
