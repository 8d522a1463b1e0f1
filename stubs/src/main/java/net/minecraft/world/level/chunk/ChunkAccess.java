// Stand-in for Minecraft's ChunkAccess: a 16-wide column view onto its level's block map.
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos chunkPos;

    protected ChunkAccess(ChunkPos pos) { this.chunkPos = pos; }

    @Override public abstract BlockState getBlockState(BlockPos pos);
    @Override public abstract FluidState getFluidState(BlockPos pos);
    @Nullable @Override public abstract BlockEntity getBlockEntity(BlockPos pos);
}
