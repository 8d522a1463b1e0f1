package com.Norrinex.dragonsofberk.block;

import com.Norrinex.dragonsofberk.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity of a nest, present on its origin cell only.
 */
public class DragonNestBlockEntity extends BlockEntity {

    /**
     * Created only for PART 0 by newBlockEntity; it stores no data of its own.
     */
    public DragonNestBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DRAGON_NEST.get(), pos, state);
    }
}
