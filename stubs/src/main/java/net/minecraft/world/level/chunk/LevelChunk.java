// Stand-in for Minecraft's LevelChunk: only what the mod calls.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) { super(pos); this.level = level; }

    /** The block entities standing in this chunk, by position. */
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        // Builds a new map on each call by scanning all the level's block entities, unlike
        // Minecraft, which returns the chunk's own stored map.
        Map<BlockPos, BlockEntity> out = new LinkedHashMap<>();
        for (BlockEntity be : level.blockEntitiesView()) {
            BlockPos p = be.getBlockPos();
            if (p.getX() >> 4 == chunkPos.x && p.getZ() >> 4 == chunkPos.z) out.put(p, be);
        }
        return out;
    }
    @Override public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
    @Override public FluidState getFluidState(BlockPos pos) { return level.getFluidState(pos); }
    @Nullable @Override public BlockEntity getBlockEntity(BlockPos pos) { return level.getBlockEntity(pos); }
    @Override public int getHeight() { return level.getHeight(); }
    @Override public int getMinBuildHeight() { return level.getMinBuildHeight(); }
}
