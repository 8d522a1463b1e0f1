package com.Norrinex.dragonsofberk.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Water trough that dragons drink from. A water bucket fills it to {@link #MAX_WATER}; each drink
 * takes one level. The water keeps until drunk. Its water glows ({@link #GLOWING}) while
 * {@link GlowingWater} finds glowing algae close by.
 */
public class DragonTroughBlock extends Block {

    /** Water in the trough glows (gives light, see ModBlocks). */
    public static final BooleanProperty GLOWING = BooleanProperty.create("glowing");
    public static final int MAX_WATER = 3;
    /** Drinks left in the trough, 0 for empty. */
    public static final IntegerProperty WATER = IntegerProperty.create("water", 0, MAX_WATER);

    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 8, 16);

    public DragonTroughBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(GLOWING, false)
                .setValue(WATER, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(GLOWING, WATER);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /** True for a trough (small or large) holding water. */
    public static boolean hasWater(BlockState state) {
        return state.getBlock() instanceof DragonTroughBlock && state.getValue(WATER) > 0;
    }

    /** Height of the water surface above the block's floor, in blocks: 5/16 to 7/16 by fill. */
    public static double waterTop(BlockState state) {
        int water = state.getBlock() instanceof DragonTroughBlock ? state.getValue(WATER) : 0;
        return (4 + water) / 16.0;
    }

    /**
     * A dragon drinks once: one level of water is taken. Returns whether the water drunk was
     * glowing. Does nothing and returns false when there is no water.
     */
    public static boolean drink(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!hasWater(state)) return false;
        boolean glowing = GlowingWater.isGlowing(level, pos);
        int left = state.getValue(WATER) - 1;
        BlockState drunk = state.setValue(WATER, left).setValue(GLOWING, left > 0 && glowing);
        level.setBlock(pos, drunk, Block.UPDATE_ALL);
        level.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(drunk));
        return glowing;
    }

    /** A water bucket fills the trough; other items fall through to the default use. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        if (!stack.is(Items.WATER_BUCKET) || state.getValue(WATER) == MAX_WATER) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide) {
            BlockState filled = state.setValue(WATER, MAX_WATER).setValue(GLOWING, GlowingWater.isGlowing(level, pos));
            level.setBlock(pos, filled, Block.UPDATE_ALL);
            if (!player.getAbilities().instabuild) {
                player.setItemInHand(hand, new ItemStack(Items.BUCKET));
            }
            level.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
            level.gameEvent(GameEvent.FLUID_PLACE, pos, GameEvent.Context.of(player, filled));
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    /** A neighbour change (algae placed or removed beside it) re-checks the glow. */
    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level,
                                     BlockPos pos, BlockPos neighborPos) {
        boolean glowing = state.getValue(WATER) > 0 && GlowingWater.isGlowing(level, pos);
        return glowing == state.getValue(GLOWING) ? state : state.setValue(GLOWING, glowing);
    }
}
