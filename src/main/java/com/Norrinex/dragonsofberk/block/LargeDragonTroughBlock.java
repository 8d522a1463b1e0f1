package com.Norrinex.dragonsofberk.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The large trough: the same water and glow as {@link DragonTroughBlock} (so its states carry
 * {@link DragonTroughBlock#GLOWING}), with a taller basin.
 */
public class LargeDragonTroughBlock extends DragonTroughBlock {

    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 10, 16);

    public LargeDragonTroughBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
