// Stand-in for Minecraft's AABB: only what the mod calls.
package net.minecraft.world.phys;

import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class AABB {
    public static final AABB INFINITE = new AABB(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
            Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
    private static final double EPSILON = 1.0E-7;
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2); this.minY = Math.min(y1, y2); this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2); this.maxY = Math.max(y1, y2); this.maxZ = Math.max(z1, z2);
    }
    public AABB(BlockPos p) { this(p.getX(), p.getY(), p.getZ(), p.getX() + 1, p.getY() + 1, p.getZ() + 1); }
    public AABB(Vec3 a, Vec3 b) { this(a.x, a.y, a.z, b.x, b.y, b.z); }

    public static AABB of(BoundingBox b) { return new AABB(b.minX(), b.minY(), b.minZ(), b.maxX() + 1, b.maxY() + 1, b.maxZ() + 1); }
    public static AABB unitCubeFromLowerCorner(Vec3 v) { return new AABB(v.x, v.y, v.z, v.x + 1, v.y + 1, v.z + 1); }

    public double min(Direction.Axis a) { return a.choose(minX, minY, minZ); }
    public double max(Direction.Axis a) { return a.choose(maxX, maxY, maxZ); }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AABB b)) return false;
        return Double.compare(b.minX, minX) == 0 && Double.compare(b.minY, minY) == 0 && Double.compare(b.minZ, minZ) == 0
                && Double.compare(b.maxX, maxX) == 0 && Double.compare(b.maxY, maxY) == 0 && Double.compare(b.maxZ, maxZ) == 0;
    }
    @Override public int hashCode() { return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }

    public AABB expandTowards(Vec3 v) { return expandTowards(v.x, v.y, v.z); }
    public AABB expandTowards(double x, double y, double z) {
        double a = minX, b = minY, c = minZ, d = maxX, e = maxY, f = maxZ;
        if (x < 0) a += x; else if (x > 0) d += x;
        if (y < 0) b += y; else if (y > 0) e += y;
        if (z < 0) c += z; else if (z > 0) f += z;
        return new AABB(a, b, c, d, e, f);
    }
    public AABB inflate(double x, double y, double z) { return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }
    public AABB inflate(double v) { return inflate(v, v, v); }
    public AABB minmax(AABB o) {
        return new AABB(Math.min(minX, o.minX), Math.min(minY, o.minY), Math.min(minZ, o.minZ), Math.max(maxX, o.maxX), Math.max(maxY, o.maxY), Math.max(maxZ, o.maxZ));
    }
    public AABB move(double x, double y, double z) { return new AABB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }
    public AABB move(BlockPos p) { return move(p.getX(), p.getY(), p.getZ()); }
    public boolean intersects(AABB o) { return intersects(o.minX, o.minY, o.minZ, o.maxX, o.maxY, o.maxZ); }
    public boolean intersects(double x1, double y1, double z1, double x2, double y2, double z2) {
        return minX < x2 && maxX > x1 && minY < y2 && maxY > y1 && minZ < z2 && maxZ > z1;
    }
    public boolean contains(Vec3 v) { return contains(v.x, v.y, v.z); }
    public boolean contains(double x, double y, double z) { return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ; }
    public double getSize() { return (getXsize() + getYsize() + getZsize()) / 3.0; }
    public double getXsize() { return maxX - minX; }
    public double getYsize() { return maxY - minY; }
    public double getZsize() { return maxZ - minZ; }
    public AABB deflate(double v) { return inflate(-v); }

    /** Slab test: where the segment from a to b first enters the box. */
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        double[] t = {1.0};
        Direction d = clipFace(this, from, to, t);
        if (d == null) return Optional.empty();
        return Optional.of(from.add((to.x - from.x) * t[0], (to.y - from.y) * t[0], (to.z - from.z) * t[0]));
    }
    @Nullable
    public static BlockHitResult clip(Iterable<AABB> boxes, Vec3 from, Vec3 to, BlockPos pos) {
        double[] t = {1.0};
        Direction best = null;
        for (AABB b : boxes) {
            Direction d = clipFace(b.move(pos), from, to, t);
            if (d != null) best = d;
        }
        if (best == null) return null;
        Vec3 hit = from.add((to.x - from.x) * t[0], (to.y - from.y) * t[0], (to.z - from.z) * t[0]);
        return new BlockHitResult(hit, best, pos, false);
    }
    /** Returns the entered face if the segment enters the box before t[0]; t[0] becomes the entry fraction. */
    @Nullable
    static Direction clipFace(AABB b, Vec3 from, Vec3 to, double[] t) {
        // Minecraft tests each face plane and accepts a hit up to 1.0E-7 outside that face's
        // rectangle, but this slab test bounds the other axes exactly, so a segment that just
        // grazes an edge or corner can miss here yet hit in the game.
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        double tmin = 0.0, tmax = 1.0;
        Direction face = null;
        double[] o = {from.x, from.y, from.z}, d = {dx, dy, dz}, lo = {b.minX, b.minY, b.minZ}, hi = {b.maxX, b.maxY, b.maxZ};
        Direction[] neg = {Direction.WEST, Direction.DOWN, Direction.NORTH}, pos = {Direction.EAST, Direction.UP, Direction.SOUTH};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < EPSILON) {
                if (o[i] < lo[i] || o[i] > hi[i]) return null;
                continue;
            }
            double t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
            Direction f1 = neg[i];
            if (t1 > t2) { double s = t1; t1 = t2; t2 = s; f1 = pos[i]; }
            if (t1 > tmin) { tmin = t1; face = f1; }
            tmax = Math.min(tmax, t2);
            if (tmin > tmax) return null;
        }
        if (face == null || tmin >= t[0]) return null;
        t[0] = tmin;
        return face;
    }

    public double distanceToSqr(Vec3 v) {
        double dx = Math.max(Math.max(minX - v.x, v.x - maxX), 0.0);
        double dy = Math.max(Math.max(minY - v.y, v.y - maxY), 0.0);
        double dz = Math.max(Math.max(minZ - v.z, v.z - maxZ), 0.0);
        return Mth.lengthSquared(dx, dy, dz);
    }
    @Override public String toString() { return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]"; }
    public Vec3 getCenter() { return new Vec3(Mth.lerp(0.5, minX, maxX), Mth.lerp(0.5, minY, maxY), Mth.lerp(0.5, minZ, maxZ)); }
}
