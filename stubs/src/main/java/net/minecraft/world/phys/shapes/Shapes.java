// Stand-in for Minecraft's Shapes: only what the mod calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
    public static final VoxelShape INFINITY = new VoxelShape(List.of(AABB.INFINITE));

    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x1 > x2 || y1 > y2 || z1 > z2) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        return create(x1, y1, z1, x2, y2, z2);
    }
    public static VoxelShape create(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x2 - x1 < 1.0E-7 || y2 - y1 < 1.0E-7 || z2 - z1 < 1.0E-7) return EMPTY;
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }
    public static VoxelShape create(AABB b) { return create(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ); }
    public static VoxelShape or(VoxelShape a, VoxelShape b) {
        List<AABB> l = new ArrayList<>(a.toAabbs());
        l.addAll(b.toAabbs());
        return new VoxelShape(l);
    }
    public static VoxelShape or(VoxelShape a, VoxelShape... rest) {
        VoxelShape r = a;
        for (VoxelShape s : rest) r = or(r, s);
        return r;
    }
    /** Union for OR; for ONLY_FIRST keeps the first shape's boxes that the second does not fully cover; AND keeps overlaps. */
    public static VoxelShape join(VoxelShape a, VoxelShape b, BooleanOp op) {
        if (op == BooleanOp.OR) return or(a, b);
        List<AABB> l = new ArrayList<>();
        if (op == BooleanOp.AND) {
            for (AABB x : a.toAabbs()) for (AABB y : b.toAabbs()) if (x.intersects(y)) l.add(x.intersect(y));
        } else if (op == BooleanOp.ONLY_FIRST) {
            for (AABB x : a.toAabbs()) {
                boolean covered = false;
                for (AABB y : b.toAabbs()) covered |= y.minX <= x.minX && y.minY <= x.minY && y.minZ <= x.minZ && y.maxX >= x.maxX && y.maxY >= x.maxY && y.maxZ >= x.maxZ;
                if (!covered) l.add(x);
            }
        } else {
            return or(a, b);
        }
        return new VoxelShape(l);
    }
    public static boolean joinIsNotEmpty(VoxelShape a, VoxelShape b, BooleanOp op) { return !join(a, b, op).isEmpty(); }

    public interface DoubleLineConsumer {
        void consume(double x1, double y1, double z1, double x2, double y2, double z2);
    }
}
