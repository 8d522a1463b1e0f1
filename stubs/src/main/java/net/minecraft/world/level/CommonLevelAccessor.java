// Stand-in for Minecraft's CommonLevelAccessor: only what the mod calls.
package net.minecraft.world.level;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface CommonLevelAccessor extends EntityGetter, LevelReader, LevelSimulatedRW {
    @Override default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return LevelReader.super.getHeightmapPos(type, pos); }
    /**
     * Always empty here; the game returns colliding nearby entities' boxes.
     */
    @Override default List<VoxelShape> getEntityCollisions(@Nullable Entity e, AABB box) { return List.of(); }
}
