// Stand-in for Minecraft's Vec3: only what the mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;

public class Vec3 implements Position {
    public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public static Vec3 atLowerCornerOf(Vec3i v) { return new Vec3(v.getX(), v.getY(), v.getZ()); }
    public static Vec3 atLowerCornerWithOffset(Vec3i v, double dx, double dy, double dz) { return new Vec3(v.getX() + dx, v.getY() + dy, v.getZ() + dz); }
    public static Vec3 atCenterOf(Vec3i v) { return atLowerCornerWithOffset(v, 0.5, 0.5, 0.5); }
    public static Vec3 atBottomCenterOf(Vec3i v) { return atLowerCornerWithOffset(v, 0.5, 0.0, 0.5); }

    public Vec3 normalize() {
        double l = Math.sqrt(x * x + y * y + z * z);
        return l < 1.0E-4 ? ZERO : new Vec3(x / l, y / l, z / l);
    }
    public double dot(Vec3 o) { return x * o.x + y * o.y + z * o.z; }
    public Vec3 cross(Vec3 o) { return new Vec3(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x); }
    public Vec3 subtract(Vec3 o) { return subtract(o.x, o.y, o.z); }
    public Vec3 subtract(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }
    public Vec3 add(Vec3 o) { return add(o.x, o.y, o.z); }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public double distanceTo(Vec3 o) { return Math.sqrt(distanceToSqr(o)); }
    public double distanceToSqr(Vec3 o) { return distanceToSqr(o.x, o.y, o.z); }
    public double distanceToSqr(double ox, double oy, double oz) {
        double dx = ox - x, dy = oy - y, dz = oz - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public Vec3 scale(double f) { return multiply(f, f, f); }
    public Vec3 reverse() { return scale(-1.0); }
    public Vec3 multiply(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }
    public double length() { return Math.sqrt(lengthSqr()); }
    public double lengthSqr() { return x * x + y * y + z * z; }
    public double horizontalDistance() { return Math.sqrt(horizontalDistanceSqr()); }
    public double horizontalDistanceSqr() { return x * x + z * z; }
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Vec3 v)) return false;
        return Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0 && Double.compare(v.z, z) == 0;
    }
    @Override public int hashCode() {
        long l = Double.doubleToLongBits(x);
        int h = (int) (l ^ l >>> 32);
        l = Double.doubleToLongBits(y); h = 31 * h + (int) (l ^ l >>> 32);
        l = Double.doubleToLongBits(z); return 31 * h + (int) (l ^ l >>> 32);
    }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
    public static Vec3 directionFromRotation(float xRot, float yRot) {
        float a = Mth.cos(-yRot * Mth.DEG_TO_RAD - Mth.PI), b = Mth.sin(-yRot * Mth.DEG_TO_RAD - Mth.PI);
        float c = -Mth.cos(-xRot * Mth.DEG_TO_RAD), d = Mth.sin(-xRot * Mth.DEG_TO_RAD);
        return new Vec3(b * c, d, a * c);
    }
    @Override public final double x() { return x; }
    @Override public final double y() { return y; }
    @Override public final double z() { return z; }
}
