/*
 * A two-block plant that, when used without an item, yields dragon nip items and turns back into a
 * young dragon nip bush. On the server, useWithoutItem finds the lower half, drops 2 or 3 dragon
 * nip items at the clicked block and plays a picking sound. It then calls crush to swap the plant
 * for an age-1 bush and reports the block change as a game event. Pick-block gives the dragon nip
 * item instead of this block.
 */
package com.Norrinex.dragonsofberk.block;

import com.Norrinex.dragonsofberk.registry.ModBlocks;
import com.Norrinex.dragonsofberk.registry.ModItems;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

public class TallDragonNipBlock extends DoublePlantBlock {

    /**
     * Codec built from the single-argument constructor; codec() returns this instance.
     */
    public static final MapCodec<TallDragonNipBlock> CODEC = simpleCodec(TallDragonNipBlock::new);

    public TallDragonNipBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull MapCodec<? extends DoublePlantBlock> codec() {
        return CODEC;
    }

    @Override
    public @NotNull ItemStack getCloneItemStack(@NotNull LevelReader level, @NotNull BlockPos pos,
                                                @NotNull BlockState state) {
        // Pick-block yields one dragon nip item rather than an item for the tall plant itself.
        return new ItemStack(ModItems.DRAGON_NIP.get());
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level,
                                                        @NotNull BlockPos pos, @NotNull Player player,
                                                        @NotNull BlockHitResult hit) {
        // Either half can be clicked, so the lower half's position is resolved first; clicking the
        // upper half at y=65 gives a lower position at y=64, which crush needs.
        final BlockPos lower = state.getValue(HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos;

        // Drops, sound and block changes happen only on the server; the client just reports
        // success.
        if (!level.isClientSide) {
            // nextInt(2) returns 0 or 1, so 2 or 3 items drop, at the clicked position, which may
            // be the upper half.
            popResource(level, pos, new ItemStack(ModItems.DRAGON_NIP.get(), 2 + level.random.nextInt(2)));
            // Pitch varies randomly between 0.8 and 1.2.
            level.playSound(null, pos, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.BLOCKS,
                    1.0F, 0.8F + level.random.nextFloat() * 0.4F);
            crush(level, lower);
            // Reads the state after crush, so the event carries the new bush at the lower
            // position.
            level.gameEvent(GameEvent.BLOCK_CHANGE, lower, GameEvent.Context.of(player, level.getBlockState(lower)));
        }

        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * Expects the lower half's position: it clears the block above it and places an age-1 dragon
     * nip bush at that position.
     */
    public static void crush(Level level, BlockPos lower) {
        final BlockState young = ModBlocks.DRAGON_NIP_BUSH.get().defaultBlockState()
                .setValue(DragonNipBushBlock.AGE, 1);
        // The upper half is cleared first without shape updates, so the lower half does not break
        // (and drop its loot) before it is replaced below.
        level.setBlock(lower.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        // UPDATE_ALL notifies neighbours as well as clients of the new bush.
        level.setBlock(lower, young, Block.UPDATE_ALL);
    }
}
