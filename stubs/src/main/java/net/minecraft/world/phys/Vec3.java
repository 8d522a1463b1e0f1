// Stand-in for Minecraft's Vec3: only what the mod calls.
package net.minecraft.world.phys;

import java.util.EnumSet;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import org.joml.Vector3f;

public class Vec3 implements Position {
    public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public Vec3(Vector3f v) { this(v.x(), v.y(), v.z()); }

    public static Vec3 fromRGB24(int c) { return new Vec3((c >> 16 & 255) / 255.0, (c >> 8 & 255) / 255.0, (c & 255) / 255.0); }
    public static Vec3 atLowerCornerOf(Vec3i v) { return new Vec3(v.getX(), v.getY(), v.getZ()); }
    public static Vec3 atLowerCornerWithOffset(Vec3i v, double dx, double dy, double dz) { return new Vec3(v.getX() + dx, v.getY() + dy, v.getZ() + dz); }
    public static Vec3 atCenterOf(Vec3i v) { return atLowerCornerWithOffset(v, 0.5, 0.5, 0.5); }
    public static Vec3 atBottomCenterOf(Vec3i v) { return atLowerCornerWithOffset(v, 0.5, 0.0, 0.5); }
    public static Vec3 upFromBottomCenterOf(Vec3i v, double dy) { return atLowerCornerWithOffset(v, 0.5, dy, 0.5); }

    public Vec3 vectorTo(Vec3 o) { return new Vec3(o.x - x, o.y - y, o.z - z); }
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
    public boolean closerThan(Position p, double d) { return distanceToSqr(p.x(), p.y(), p.z()) < d * d; }
    public double distanceTo(Vec3 o) { return Math.sqrt(distanceToSqr(o)); }
    public double distanceToSqr(Vec3 o) { return distanceToSqr(o.x, o.y, o.z); }
    public double distanceToSqr(double ox, double oy, double oz) {
        double dx = ox - x, dy = oy - y, dz = oz - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public boolean closerThan(Vec3 o, double h, double v) {
        double dx = o.x - x, dy = o.y - y, dz = o.z - z;
        return Mth.lengthSquared(dx, dz) < h * h && Math.abs(dy) < v;
    }
    public Vec3 scale(double f) { return multiply(f, f, f); }
    public Vec3 reverse() { return scale(-1.0); }
    public Vec3 multiply(Vec3 o) { return multiply(o.x, o.y, o.z); }
    public Vec3 multiply(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }
    public Vec3 offsetRandom(RandomSource r, float f) {
        return add((r.nextFloat() - 0.5F) * f, (r.nextFloat() - 0.5F) * f, (r.nextFloat() - 0.5F) * f);
    }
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
    public Vec3 lerp(Vec3 o, double t) { return new Vec3(Mth.lerp(t, x, o.x), Mth.lerp(t, y, o.y), Mth.lerp(t, z, o.z)); }
    public Vec3 xRot(float a) {
        float c = Mth.cos(a), s = Mth.sin(a);
        return new Vec3(x, y * c + z * s, z * c - y * s);
    }
    public Vec3 yRot(float a) {
        float c = Mth.cos(a), s = Mth.sin(a);
        return new Vec3(x * c + z * s, y, z * c - x * s);
    }
    public Vec3 zRot(float a) {
        float c = Mth.cos(a), s = Mth.sin(a);
        return new Vec3(x * c + y * s, y * c - x * s, z);
    }
    public static Vec3 directionFromRotation(Vec2 v) { return directionFromRotation(v.x, v.y); }
    public static Vec3 directionFromRotation(float xRot, float yRot) {
        float a = Mth.cos(-yRot * Mth.DEG_TO_RAD - Mth.PI), b = Mth.sin(-yRot * Mth.DEG_TO_RAD - Mth.PI);
        float c = -Mth.cos(-xRot * Mth.DEG_TO_RAD), d = Mth.sin(-xRot * Mth.DEG_TO_RAD);
        return new Vec3(b * c, d, a * c);
    }
    public Vec3 align(EnumSet<Direction.Axis> axes) {
        return new Vec3(axes.contains(Direction.Axis.X) ? Mth.floor(x) : x, axes.contains(Direction.Axis.Y) ? Mth.floor(y) : y, axes.contains(Direction.Axis.Z) ? Mth.floor(z) : z);
    }
    public double get(Direction.Axis a) { return a.choose(x, y, z); }
    public Vec3 with(Direction.Axis a, double v) {
        return new Vec3(a == Direction.Axis.X ? v : x, a == Direction.Axis.Y ? v : y, a == Direction.Axis.Z ? v : z);
    }
    public Vec3 relative(Direction d, double n) {
        Vec3i v = d.getNormal();
        return new Vec3(x + n * v.getX(), y + n * v.getY(), z + n * v.getZ());
    }
    public Vec3 horizontal() { return new Vec3(x, 0.0, z); }
    @Override public final double x() { return x; }
    @Override public final double y() { return y; }
    @Override public final double z() { return z; }
    public Vector3f toVector3f() { return new Vector3f((float) x, (float) y, (float) z); }
}
