// Stand-in for Minecraft's Vec3i: only what the mod calls.
package net.minecraft.core;

import net.minecraft.util.Mth;

public class Vec3i implements Comparable<Vec3i> {
    public static final Vec3i ZERO = new Vec3i(0, 0, 0);
    private int x;
    private int y;
    private int z;

    public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Vec3i v)) return false;
        return x == v.getX() && y == v.getY() && z == v.getZ();
    }
    @Override public int hashCode() { return (getY() + getZ() * 31) * 31 + getX(); }
    @Override public int compareTo(Vec3i o) {
        if (getY() != o.getY()) return getY() - o.getY();
        if (getZ() != o.getZ()) return getZ() - o.getZ();
        return getX() - o.getX();
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    protected Vec3i setX(int x) { this.x = x; return this; }
    protected Vec3i setY(int y) { this.y = y; return this; }
    protected Vec3i setZ(int z) { this.z = z; return this; }

    public Vec3i offset(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(getX() + dx, getY() + dy, getZ() + dz); }
    public Vec3i offset(Vec3i o) { return offset(o.getX(), o.getY(), o.getZ()); }
    public Vec3i above() { return above(1); }
    public Vec3i above(int n) { return relative(Direction.UP, n); }
    public Vec3i below() { return below(1); }
    public Vec3i below(int n) { return relative(Direction.DOWN, n); }
    public Vec3i north() { return north(1); }
    public Vec3i north(int n) { return relative(Direction.NORTH, n); }
    public Vec3i south() { return south(1); }
    public Vec3i south(int n) { return relative(Direction.SOUTH, n); }
    public Vec3i west() { return west(1); }
    public Vec3i west(int n) { return relative(Direction.WEST, n); }
    public Vec3i east() { return east(1); }
    public Vec3i east(int n) { return relative(Direction.EAST, n); }
    public Vec3i relative(Direction d) { return relative(d, 1); }
    public Vec3i relative(Direction d, int n) { return n == 0 ? this : new Vec3i(getX() + d.getStepX() * n, getY() + d.getStepY() * n, getZ() + d.getStepZ() * n); }
    public Vec3i relative(Direction.Axis a, int n) {
        if (n == 0) return this;
        return new Vec3i(getX() + (a == Direction.Axis.X ? n : 0), getY() + (a == Direction.Axis.Y ? n : 0), getZ() + (a == Direction.Axis.Z ? n : 0));
    }
    public boolean closerToCenterThan(Position p, double dist) { return distToCenterSqr(p) < Mth.square(dist); }
    public double distSqr(Vec3i o) {
        double dx = getX() - o.getX(), dy = getY() - o.getY(), dz = getZ() - o.getZ();
        return dx * dx + dy * dy + dz * dz;
    }
    public double distToCenterSqr(Position p) { return distToCenterSqr(p.x(), p.y(), p.z()); }
    public double distToCenterSqr(double px, double py, double pz) {
        double dx = getX() + 0.5 - px, dy = getY() + 0.5 - py, dz = getZ() + 0.5 - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public int distManhattan(Vec3i o) {
        return Math.abs(o.getX() - getX()) + Math.abs(o.getY() - getY()) + Math.abs(o.getZ() - getZ());
    }
    @Override public String toString() { return getClass().getSimpleName() + "{x=" + getX() + ", y=" + getY() + ", z=" + getZ() + "}"; }
}
