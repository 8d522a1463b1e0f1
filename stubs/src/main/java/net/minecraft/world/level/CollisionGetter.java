// Stand-in for Minecraft's CollisionGetter: only what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface CollisionGetter extends BlockGetter {
    WorldBorder getWorldBorder();

    default List<VoxelShape> getEntityCollisions(@Nullable Entity e, AABB box) { return List.of(); }
    /**
     * Ignores the world border; the game also fails this check when an entity's box overlaps the
     * border's shape.
     */
    default boolean noCollision(@Nullable Entity e, AABB box) {
        for (VoxelShape s : getBlockCollisions(e, box)) if (!s.isEmpty()) return false;
        return getEntityCollisions(e, box).isEmpty();
    }
    /** Block shapes (moved to world position) that intersect the box. */
    default Iterable<VoxelShape> getBlockCollisions(@Nullable Entity e, AABB box) {
        List<VoxelShape> out = new ArrayList<>();
        CollisionContext ctx = e == null ? CollisionContext.empty() : CollisionContext.of(e);
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX - 1.0E-7, box.minY - 1.0E-7, box.minZ - 1.0E-7),
                BlockPos.containing(box.maxX + 1.0E-7, box.maxY + 1.0E-7, box.maxZ + 1.0E-7))) {
            BlockState st = getBlockState(p);
            if (st.isAir()) continue;
            VoxelShape s = st.getCollisionShape(this, p, ctx);
            if (s.isEmpty()) continue;
            VoxelShape moved = s.move(p.getX(), p.getY(), p.getZ());
            for (AABB b : moved.toAabbs()) if (b.intersects(box)) { out.add(moved); break; }
        }
        return out;
    }
}
