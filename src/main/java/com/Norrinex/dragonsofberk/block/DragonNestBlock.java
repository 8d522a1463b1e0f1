package com.Norrinex.dragonsofberk.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Square multiblock nest of {@link #size()}x{@link #size()} cells. Every cell is
 * a real block of this type; only the origin cell (part 0) carries a
 * {@link DragonNestBlockEntity}.
 *
 * <ul>
 *   <li>{@link #FACING} - the horizontal direction the nest's rows extend along;
 *       set at placement from the player's facing. All cell geometry runs from it.</li>
 *   <li>{@link #PART} - which cell this block is, 0 for the origin, row-major
 *       ({@code row * size + col}, row counted along {@code facing}).</li>
 * </ul>
 */
public class DragonNestBlock extends BaseEntityBlock {

    /** Cell index within the footprint, row-major, 0 = origin. */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, 24);

    /** Horizontal direction the nest's rows run along. */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    /** A low slab, four pixels tall. */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 4, 16);

    /**
     * Footprint width. PART allows 0..24, so size must be at most 5.
     */
    private final int size;
    private final MapCodec<DragonNestBlock> codec;

    public DragonNestBlock(int size, BlockBehaviour.Properties properties) {
        super(properties);
        this.size = size;
        // The codec rebuilds a block with the same footprint size.
        this.codec = simpleCodec(p -> new DragonNestBlock(size, p));
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(PART, 0));
    }

    public int size() {
        return this.size;
    }

    /** Size class derived from the footprint width. */
    public int sizeClass() {
        // Example: size 1 gives 1, size 3 gives 2, size 5 gives 3.
        return (this.size + 1) / 2;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return this.codec;
    }

    @Override
    public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 60;
    }

    @Override
    public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 20;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /** Only the origin cell gets a block entity. */
    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return state.getValue(PART) == 0 ? new DragonNestBlockEntity(pos, state) : null;
    }


    /** Horizontal right of a facing (the column index grows this way). */
    private static Direction right(Direction facing) {
        return facing.getClockWise();
    }

    /** Absolute world position of a footprint cell, given the origin and facing. */
    public BlockPos cell(BlockPos origin, Direction facing, int part) {
        // Example, size 3, part 5: column 2, row 1, so two blocks to the right and one along
        // facing.
        int col = part % this.size;
        int row = part / this.size;
        return origin.relative(right(facing), col).relative(facing, row);
    }

    /** The origin given any cell of a placed nest, read from its state. */
    public BlockPos origin(BlockPos pos, BlockState state) {
        int part = state.getValue(PART);
        Direction facing = state.getValue(FACING);
        // Inverse of cell(): steps back by the same column and row.
        return pos.relative(right(facing), -(part % this.size))
                .relative(facing, -(part / this.size));
    }

    /** Centre of the footprint, slightly above the origin's floor. */
    public Vec3 centre(BlockPos origin, Direction facing) {
        // Example: size 3 gives half 1.0, one block right and forward of the origin's centre; size
        // 4 gives 1.5.
        double half = (this.size - 1) * 0.5;
        Direction r = right(facing);
        return new Vec3(
                origin.getX() + 0.5 + r.getStepX() * half + facing.getStepX() * half,
                origin.getY() + 0.2,
                origin.getZ() + 0.5 + r.getStepZ() * half + facing.getStepZ() * half);
    }

    /** The box spanning the whole footprint, one block tall. */
    public AABB footprint(BlockPos origin, Direction facing) {
        // The last part is the far corner; minmax covers the footprint whatever the sign of the
        // facing axes.
        BlockPos far = cell(origin, facing, this.size * this.size - 1);
        return new AABB(origin).minmax(new AABB(far));
    }

    /**
     * Places the nest centred on the clicked block, facing the player; fails if
     * any other cell can't be replaced or lies outside the world border.
     */
    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The returned state is only the middle cell on the clicked block; the others are written
        // in setPlacedBy.
        Direction facing = context.getHorizontalDirection();
        BlockPos origin = originAround(context.getClickedPos(), facing);
        Level level = context.getLevel();

        int mid = middlePart();
        for (int part = 0; part < this.size * this.size; part++) {
            // The clicked position is skipped here because placement has already checked it.
            if (part == mid) continue;
            BlockPos p = cell(origin, facing, part);
            if (!level.getBlockState(p).canBeReplaced(context)
                    || !level.getWorldBorder().isWithinBounds(p)) {
                return null;
            }
        }
        return defaultBlockState()
                .setValue(FACING, facing)
                .setValue(PART, mid);
    }

    /** The cell at the footprint's centre, which sits on the clicked block. */
    private int middlePart() {
        // Example: size 3 gives part 4. For even sizes half rounds down: size 4 gives part 10, one
        // cell off true centre.
        int half = this.size / 2;
        return half * this.size + half;
    }

    /** The origin of a footprint centred on {@code middle}. */
    private BlockPos originAround(BlockPos middle, Direction facing) {
        int half = this.size / 2;
        return middle.relative(right(facing), -half).relative(facing, -half);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Cells are written on the server only; clients receive them as block updates.
        if (level.isClientSide) return;
        Direction facing = state.getValue(FACING);
        BlockPos origin = origin(pos, state);
        int placed = state.getValue(PART);
        // Each write triggers updateShape only on neighbours, which then see a matching sibling,
        // so placement doesn't collapse the nest.
        for (int part = 0; part < this.size * this.size; part++) {
            if (part == placed) continue;
            level.setBlock(cell(origin, facing, part), state.setValue(PART, part), Block.UPDATE_ALL);
        }
    }

    /**
     * A cell whose neighbour inside the footprint is no longer the matching
     * sibling turns to air, so breaking one cell takes down the whole nest.
     */
    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Vertical neighbours never break the nest; only horizontal ones inside the footprint are
        // checked.
        if (direction.getAxis().isHorizontal()) {
            Direction facing = state.getValue(FACING);
            int part = state.getValue(PART);
            int col = part % this.size;
            int row = part / this.size;
            // Column/row offset of the neighbouring cell in `direction`.
            int dc = 0;
            int dr = 0;
            // The final else covers the direction opposite facing.
            if (direction == right(facing)) dc = 1;
            else if (direction == right(facing).getOpposite()) dc = -1;
            else if (direction == facing) dr = 1;
            else dr = -1;
            int nc = col + dc;
            int nr = row + dr;
            // Neighbours outside the footprint are ignored, so edge cells don't react to blocks
            // beside the nest.
            if (nc >= 0 && nc < this.size && nr >= 0 && nr < this.size) {
                boolean sibling = neighbor.is(this)
                        && neighbor.getValue(FACING) == facing
                        && neighbor.getValue(PART) == nr * this.size + nc;
                // Turning to air notifies this cell's own neighbours, so the removal spreads cell
                // by cell through the whole footprint.
                if (!sibling) return Blocks.AIR.defaultBlockState();
            }
        }
        return super.updateShape(state, direction, neighbor, level, pos, neighborPos);
    }

    /** In creative, breaking a non-origin cell also removes the origin without drops. */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Only non-origin cells in creative; the origin holds the block entity, and removing it
        // with drops suppressed stops a drop appearing as the cascade reaches it.
        if (!level.isClientSide && player.isCreative() && state.getValue(PART) != 0) {
            BlockPos origin = origin(pos, state);
            BlockState originState = level.getBlockState(origin);
            if (originState.is(this) && originState.getValue(PART) == 0) {
                level.setBlock(origin, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
                // Plays the usual block-break particles and sound at the origin.
                level.levelEvent(player, 2001, origin, getId(originState));
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        if (mirror == Mirror.NONE) return state;
        // Mirroring flips handedness, so rows and columns swap: the new facing is the mirrored right.
        int part = state.getValue(PART);
        return state.setValue(FACING, mirror.mirror(right(state.getValue(FACING))))
                .setValue(PART, (part % this.size) * this.size + part / this.size);
    }
}
