// Stand-in for Minecraft's SeagrassBlock: an underwater plant that holds a water source.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike Minecraft's seagrass, this stub has no bone-meal growth and does not refuse placement
 * outside a full water source.
 */
public class SeagrassBlock extends BushBlock {
    public static final MapCodec<SeagrassBlock> CODEC = simpleCodec(SeagrassBlock::new);
    protected static final VoxelShape SHAPE = Block.box(2.0, 0.0, 2.0, 14.0, 12.0, 14.0);

    public SeagrassBlock(BlockBehaviour.Properties p) { super(p); }

    @Override public MapCodec<SeagrassBlock> codec() { return CODEC; }
    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return SHAPE; }
    @Override protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) { return state.isFaceSturdy(level, pos, net.minecraft.core.Direction.UP) && !state.is(Blocks.MAGMA_BLOCK); }
    @Override protected FluidState getFluidState(BlockState state) { return Fluids.WATER.getSource(false); }
}
