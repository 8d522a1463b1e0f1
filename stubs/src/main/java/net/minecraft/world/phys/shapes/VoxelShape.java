// Stand-in for Minecraft's VoxelShape: a plain list of boxes, only what the mod calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes)); }

    public boolean isEmpty() { return boxes.isEmpty(); }
    public double min(Direction.Axis a) {
        double m = Double.POSITIVE_INFINITY;
        for (AABB b : boxes) m = Math.min(m, b.min(a));
        return m;
    }
    public double max(Direction.Axis a) {
        double m = Double.NEGATIVE_INFINITY;
        for (AABB b : boxes) m = Math.max(m, b.max(a));
        return m;
    }
    public AABB bounds() {
        if (isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB r = boxes.get(0);
        for (AABB b : boxes) r = r.minmax(b);
        return r;
    }
    /**
     * Gives the boxes as stored, where Minecraft derives a merged list from its voxel grid.
     */
    public List<AABB> toAabbs() { return boxes; }
    public VoxelShape move(double x, double y, double z) {
        List<AABB> l = new ArrayList<>();
        for (AABB b : boxes) l.add(b.move(x, y, z));
        return new VoxelShape(l);
    }
    @Nullable
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        if (isEmpty()) return null;
        Vec3 d = to.subtract(from);
        if (d.lengthSqr() < 1.0E-7) return null;
        Vec3 probe = from.add(d.scale(0.001));
        for (AABB b : boxes) {
            if (b.move(pos).contains(probe)) return new BlockHitResult(probe, Direction.getNearest(d.x, d.y, d.z).getOpposite(), pos, true);
        }
        return AABB.clip(boxes, from, to, pos);
    }
    @Override public String toString() { return "VoxelShape" + boxes; }
}
