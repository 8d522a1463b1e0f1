package com.Norrinex.dragonsofberk.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.Vec3;

/**
 * The large feeder: one block whose model reaches one block further in X and Z. Its block entity
 * holds {@link DragonFeederBlockEntity#LARGE_SIZE} slots.
 */
public class LargeDragonFeederBlock extends DragonFeederBlock {

    public static final MapCodec<LargeDragonFeederBlock> CODEC = simpleCodec(LargeDragonFeederBlock::new);

    public LargeDragonFeederBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /** Point dragons eat from: the corner shared by the four cells the model covers. */
    public static Vec3 centre(BlockPos pos) {
        return new Vec3(pos.getX() + 1.0, pos.getY() + 0.5, pos.getZ() + 1.0);
    }
}
