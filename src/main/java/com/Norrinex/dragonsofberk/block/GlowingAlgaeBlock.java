package com.Norrinex.dragonsofberk.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Underwater algae that glows and makes the water around it glow ({@link GlowingWater}). It grows
 * only in water sources on a sturdy floor and, on random ticks, slowly spreads to nearby water
 * until a patch is dense enough.
 */
public class GlowingAlgaeBlock extends BushBlock {

    public static final MapCodec<GlowingAlgaeBlock> CODEC = simpleCodec(GlowingAlgaeBlock::new);

    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 12, 14);
    /** One random tick in this many tries to spread. */
    private static final int SPREAD_ONE_IN = 8;
    /** No spreading once this many algae blocks stand within the patch box. */
    private static final int MAX_PATCH = 6;

    public GlowingAlgaeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BushBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return state.isFaceSturdy(level, pos, Direction.UP) && !state.is(Blocks.MAGMA_BLOCK);
    }

    /** Placed only into a water source. */
    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return isWaterSource(context.getLevel().getFluidState(context.getClickedPos()))
                ? super.getStateForPlacement(context) : null;
    }

    /** The algae stands in water: its cell holds a water source. */
    @Override
    protected FluidState getFluidState(BlockState state) {
        return Fluids.WATER.getSource(false);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (random.nextInt(SPREAD_ONE_IN) != 0) return;
        BlockPos target = pos.offset(random.nextInt(3) - 1, random.nextInt(3) - 1, random.nextInt(3) - 1);
        // Only plain water source blocks are taken over, never other water plants.
        if (!level.getBlockState(target).is(Blocks.WATER) || !isWaterSource(level.getFluidState(target))) return;
        if (!canSurvive(state, level, target)) return;
        int near = 0;
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-4, -2, -4), pos.offset(4, 2, 4))) {
            if (level.getBlockState(p).is(this) && ++near >= MAX_PATCH) return;
        }
        level.setBlock(target, defaultBlockState(), Block.UPDATE_ALL);
    }

    private static boolean isWaterSource(FluidState fluid) {
        return fluid.is(Fluids.WATER) && fluid.isSource();
    }
}
