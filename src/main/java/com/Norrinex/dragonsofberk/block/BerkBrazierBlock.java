package com.Norrinex.dragonsofberk.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * A tall Berk brazier: a column of {@link #HEIGHT} cells, a pole (parts 0 to 4) carrying the
 * fire bowl (part {@link #BOWL}). Every cell is a block of this type; {@link #PART} counts up from
 * the base. Flint and steel or a fire charge lights it ({@link #LIT} on every cell); only the
 * bowl gives light. Breaking one cell takes down the whole column.
 */
public class BerkBrazierBlock extends Block {

    public static final int HEIGHT = 6;
    /** The cell holding the fire. */
    public static final int BOWL = HEIGHT - 1;

    public static final BooleanProperty LIT = BooleanProperty.create("lit");
    /** Cell index in the column, 0 at the base. */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, BOWL);

    public BerkBrazierBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(LIT, false)
                .setValue(PART, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT, PART);
    }

    /** The base goes on the clicked spot; the cells above must be free and inside the world. */
    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos base = context.getClickedPos();
        if (base.getY() + BOWL >= level.getMaxBuildHeight()) return null;
        for (int part = 1; part <= BOWL; part++) {
            if (!level.getBlockState(base.above(part)).canBeReplaced(context)) return null;
        }
        return defaultBlockState();
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (level.isClientSide) return;
        for (int part = 1; part <= BOWL; part++) {
            level.setBlock(pos.above(part), state.setValue(PART, part), Block.UPDATE_ALL);
        }
    }

    /** A cell whose cell above or below is no longer its sibling turns to air. */
    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level,
                                     BlockPos pos, BlockPos neighborPos) {
        int part = state.getValue(PART);
        int wanted = direction == Direction.UP ? part + 1 : direction == Direction.DOWN ? part - 1 : -1;
        if (wanted >= 0 && wanted <= BOWL
                && !(neighbor.is(this) && neighbor.getValue(PART) == wanted)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, direction, neighbor, level, pos, neighborPos);
    }

    /** In creative, breaking an upper cell also removes the base without drops (only the base drops). */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.isClientSide && player.isCreative() && state.getValue(PART) != 0) {
            BlockPos base = pos.below(state.getValue(PART));
            BlockState baseState = level.getBlockState(base);
            if (baseState.is(this) && baseState.getValue(PART) == 0) {
                level.setBlock(base, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
                level.levelEvent(player, 2001, base, getId(baseState));
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    /** Flint and steel or a fire charge lights an unlit brazier. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        boolean flint = stack.is(Items.FLINT_AND_STEEL);
        if (state.getValue(LIT) || !(flint || stack.is(Items.FIRE_CHARGE))) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide) {
            setLit(level, pos, true);
            level.playSound(null, pos, flint ? SoundEvents.FLINTANDSTEEL_USE : SoundEvents.FIRECHARGE_USE,
                    SoundSource.BLOCKS, 1.0F, level.random.nextFloat() * 0.4F + 0.8F);
            if (flint) {
                stack.hurtAndBreak(1, player,
                        hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            } else if (!player.getAbilities().instabuild) {
                stack.shrink(1);
            }
            level.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(player, level.getBlockState(pos)));
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * Lights or puts out the whole brazier that has a cell at {@code pos} (for example from a fire
     * breath). Returns false if there is no brazier there or it is already in that state.
     */
    public static boolean setLit(Level level, BlockPos pos, boolean lit) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof BerkBrazierBlock) || state.getValue(LIT) == lit) return false;
        BlockPos base = pos.below(state.getValue(PART));
        for (int part = 0; part <= BOWL; part++) {
            BlockPos p = base.above(part);
            BlockState cell = level.getBlockState(p);
            if (cell.getBlock() instanceof BerkBrazierBlock) {
                level.setBlock(p, cell.setValue(LIT, lit), Block.UPDATE_ALL);
            }
        }
        return true;
    }
}
