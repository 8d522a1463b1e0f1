// Stand-in for Minecraft's CommonLevelAccessor: only what the mod calls.
package net.minecraft.world.level;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface CommonLevelAccessor extends EntityGetter, LevelReader, LevelSimulatedRW {
    @Override default <T extends BlockEntity> Optional<T> getBlockEntity(BlockPos pos, BlockEntityType<T> type) { return LevelReader.super.getBlockEntity(pos, type); }
    @Override default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return LevelReader.super.getHeightmapPos(type, pos); }
    @Override default boolean isStateAtPosition(BlockPos pos, Predicate<BlockState> test) { return test.test(getBlockState(pos)); }
    @Override default boolean isFluidAtPosition(BlockPos pos, Predicate<FluidState> test) { return test.test(getFluidState(pos)); }
    @Override default List<VoxelShape> getEntityCollisions(@Nullable Entity e, AABB box) { return List.of(); }
    @Override default boolean isUnobstructed(@Nullable Entity e, VoxelShape shape) {
        if (shape.isEmpty()) return true;
        for (Entity o : getEntities(e, shape.bounds())) {
            if (!o.isRemoved() && o != e) return false;
        }
        return true;
    }
}
