// Stand-in for Minecraft's PathNavigationRegion: a view of a level's box for path finding.
package net.minecraft.world.level;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class PathNavigationRegion implements BlockGetter, CollisionGetter {
    protected final Level level;
    private final BlockPos from;
    private final BlockPos to;

    public PathNavigationRegion(Level level, BlockPos from, BlockPos to) { this.level = level; this.from = from.immutable(); this.to = to.immutable(); }

    @Override public WorldBorder getWorldBorder() { return level.getWorldBorder(); }
    @Override public List<VoxelShape> getEntityCollisions(@Nullable Entity e, AABB box) { return List.of(); }
    @Nullable @Override public BlockEntity getBlockEntity(BlockPos pos) { return level.getBlockEntity(pos); }
    /**
     * Reads the live level at any position; Minecraft's region copies the chunks between from and
     * to when built and gives air outside them.
     */
    @Override public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
    @Override public FluidState getFluidState(BlockPos pos) { return level.getFluidState(pos); }
    @Override public int getMinBuildHeight() { return level.getMinBuildHeight(); }
    @Override public int getHeight() { return level.getHeight(); }
}
