package com.Norrinex.dragonsofberk.block;

import com.Norrinex.dragonsofberk.registry.ModBlocks;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Feeder that dragons eat from. Dragon food goes in from the hand (use the block with it) or
 * from a hopper; nothing comes back out. Used with anything else it opens its menu, whose slot
 * count (9, or 36 for the large feeder) is sent to the client as a VarInt.
 */
public class DragonFeederBlock extends BaseEntityBlock {

    public static final MapCodec<DragonFeederBlock> CODEC = simpleCodec(DragonFeederBlock::new);

    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 8, 16);

    public DragonFeederBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /**
     * Dragon food: anything edible, plus the glow foods a Flightmare eats (glowing algae, glow
     * lichen).
     */
    public static boolean accepts(ItemStack stack) {
        if (stack.isEmpty()) return false;
        return stack.has(DataComponents.FOOD)
                || stack.is(Items.GLOW_LICHEN)
                || stack.is(ModBlocks.GLOWING_ALGAE.get().asItem());
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DragonFeederBlockEntity(pos, state);
    }

    /** Food in hand goes into the feeder; anything else opens the menu. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        if (!accepts(stack)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;
        if (!(level.getBlockEntity(pos) instanceof DragonFeederBlockEntity feeder)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        int taken = feeder.insert(stack);
        // A full feeder takes nothing; the use then opens the menu instead.
        if (taken == 0) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (!player.getAbilities().instabuild) stack.shrink(taken);
        return ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof DragonFeederBlockEntity feeder) {
            // ModContainerTypes.DRAGON_FEEDER reads the slot count back with readVarInt.
            int slots = feeder.getContainerSize();
            player.openMenu(feeder, buf -> buf.writeVarInt(slots));
        }
        return InteractionResult.CONSUME;
    }

    /** Breaking the feeder spills what is left in it. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof DragonFeederBlockEntity feeder) {
            Containers.dropContents(level, pos, feeder);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
