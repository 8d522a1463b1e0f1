// Stand-in for Minecraft's Direction: only what the mod calls.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.Entity;
import org.joml.Vector3f;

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

    public static Direction[] orderedByNearest(Entity e) {
        float pitch = e.getViewXRot(1.0F) * Mth.DEG_TO_RAD, yaw = -e.getViewYRot(1.0F) * Mth.DEG_TO_RAD;
        double x = Mth.sin(yaw) * Mth.cos(pitch), y = -Mth.sin(pitch), z = Mth.cos(yaw) * Mth.cos(pitch);
        Direction[] all = values().clone();
        Arrays.sort(all, (a, b) -> Double.compare(-(a.getStepX() * x + a.getStepY() * y + a.getStepZ() * z), -(b.getStepX() * x + b.getStepY() * y + b.getStepZ() * z)));
        return all;
    }

    public static Direction fromDelta(int dx, int dy, int dz) {
        for (Direction d : BY_3D) if (d.getStepX() == dx && d.getStepY() == dy && d.getStepZ() == dz) return d;
        return null;
    }

    public int get3DDataValue() { return data3d; }
    public int get2DDataValue() { return data2d; }
    public AxisDirection getAxisDirection() { return axisDirection; }
    public static Direction getFacingAxis(Entity e, Axis axis) {
        return switch (axis) {
            case X -> EAST.isFacingAngle(e.getViewYRot(1.0F)) ? EAST : WEST;
            case Y -> e.getViewXRot(1.0F) < 0.0F ? UP : DOWN;
            case Z -> SOUTH.isFacingAngle(e.getViewYRot(1.0F)) ? SOUTH : NORTH;
        };
    }
    public Direction getOpposite() { return from3DDataValue(oppositeIndex); }
    public Direction getClockWise(Axis a) {
        return switch (a) {
            case X -> this != WEST && this != EAST ? getClockWiseX() : this;
            case Y -> this != UP && this != DOWN ? getClockWise() : this;
            case Z -> this != NORTH && this != SOUTH ? getClockWiseZ() : this;
        };
    }
    public Direction getCounterClockWise(Axis a) {
        return switch (a) {
            case X -> this != WEST && this != EAST ? getCounterClockWiseX() : this;
            case Y -> this != UP && this != DOWN ? getCounterClockWise() : this;
            case Z -> this != NORTH && this != SOUTH ? getCounterClockWiseZ() : this;
        };
    }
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
    private Direction getClockWiseX() {
        return switch (this) { case DOWN -> SOUTH; case SOUTH -> UP; case UP -> NORTH; case NORTH -> DOWN; default -> throw new IllegalStateException(); };
    }
    private Direction getCounterClockWiseX() {
        return switch (this) { case DOWN -> NORTH; case SOUTH -> DOWN; case UP -> SOUTH; case NORTH -> UP; default -> throw new IllegalStateException(); };
    }
    private Direction getClockWiseZ() {
        return switch (this) { case DOWN -> WEST; case WEST -> UP; case UP -> EAST; case EAST -> DOWN; default -> throw new IllegalStateException(); };
    }
    private Direction getCounterClockWiseZ() {
        return switch (this) { case DOWN -> EAST; case WEST -> DOWN; case UP -> WEST; case EAST -> UP; default -> throw new IllegalStateException(); };
    }
    public int getStepX() { return normal.getX(); }
    public int getStepY() { return normal.getY(); }
    public int getStepZ() { return normal.getZ(); }
    public Vector3f step() { return new Vector3f(getStepX(), getStepY(), getStepZ()); }
    public String getName() { return name; }
    public Axis getAxis() { return axis; }
    @Nullable public static Direction byName(@Nullable String name) {
        for (Direction d : BY_3D) if (d.name.equals(name)) return d;
        return null;
    }
    public static Direction from3DDataValue(int v) { return BY_3D[Math.abs(v % BY_3D.length)]; }
    public static Direction from2DDataValue(int v) { return BY_2D[Math.abs(v % BY_2D.length)]; }
    public static Direction fromYRot(double yRot) { return from2DDataValue(Mth.floor(yRot / 90.0 + 0.5) & 3); }
    public static Direction fromAxisAndDirection(Axis a, AxisDirection ad) {
        return switch (a) {
            case X -> ad == AxisDirection.POSITIVE ? EAST : WEST;
            case Y -> ad == AxisDirection.POSITIVE ? UP : DOWN;
            case Z -> ad == AxisDirection.POSITIVE ? SOUTH : NORTH;
        };
    }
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
    public static Direction get(AxisDirection ad, Axis a) {
        for (Direction d : BY_3D) if (d.getAxisDirection() == ad && d.getAxis() == a) return d;
        throw new IllegalArgumentException("No such direction: " + ad + " " + a);
    }
    public Vec3i getNormal() { return normal; }
    public boolean isFacingAngle(float yRot) {
        float r = yRot * Mth.DEG_TO_RAD;
        float sx = -Mth.sin(r), sz = Mth.cos(r);
        return normal.getX() * sx + normal.getZ() * sz > 0.0F;
    }
    @Override public String getSerializedName() { return name; }
    @Override public String toString() { return name; }
    public static Stream<Direction> stream() { return Stream.of(BY_3D); }
    public static List<Direction> allShuffled(RandomSource r) {
        List<Direction> l = new java.util.ArrayList<>(List.of(BY_3D));
        for (int i = l.size() - 1; i > 0; i--) java.util.Collections.swap(l, i, r.nextInt(i + 1));
        return l;
    }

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

        @Nullable public static Axis byName(String n) {
            for (Axis a : VALUES) if (a.name.equals(n)) return a;
            return null;
        }
        public String getName() { return name; }
        public boolean isVertical() { return this == Y; }
        public boolean isHorizontal() { return this == X || this == Z; }
        @Override public String toString() { return name; }
        public static Axis getRandom(RandomSource r) { return VALUES[r.nextInt(VALUES.length)]; }
        @Override public boolean test(@Nullable Direction d) { return d != null && d.getAxis() == this; }
        public Plane getPlane() { return this == Y ? Plane.VERTICAL : Plane.HORIZONTAL; }
        @Override public String getSerializedName() { return name; }
        public abstract int choose(int x, int y, int z);
        public abstract double choose(double x, double y, double z);
    }

    public enum AxisDirection {
        POSITIVE(1, "Towards positive"),
        NEGATIVE(-1, "Towards negative");

        private final int step;
        private final String name;

        AxisDirection(int step, String name) { this.step = step; this.name = name; }

        public int getStep() { return step; }
        public String getName() { return name; }
        @Override public String toString() { return name; }
        public AxisDirection opposite() { return this == POSITIVE ? NEGATIVE : POSITIVE; }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(new Direction[]{NORTH, EAST, SOUTH, WEST}, new Axis[]{Axis.X, Axis.Z}),
        VERTICAL(new Direction[]{UP, DOWN}, new Axis[]{Axis.Y});

        private final Direction[] faces;
        private final Axis[] axis;

        Plane(Direction[] faces, Axis[] axis) { this.faces = faces; this.axis = axis; }

        public Direction getRandomDirection(RandomSource r) { return faces[r.nextInt(faces.length)]; }
        public Axis getRandomAxis(RandomSource r) { return axis[r.nextInt(axis.length)]; }
        @Override public boolean test(@Nullable Direction d) { return d != null && d.getAxis().getPlane() == this; }
        @Override public Iterator<Direction> iterator() { return Arrays.asList(faces).iterator(); }
        public Stream<Direction> stream() { return Arrays.stream(faces); }
        public List<Direction> shuffledCopy(RandomSource r) {
            List<Direction> l = new java.util.ArrayList<>(List.of(faces));
            for (int i = l.size() - 1; i > 0; i--) java.util.Collections.swap(l, i, r.nextInt(i + 1));
            return l;
        }
        public int length() { return faces.length; }
    }
}
