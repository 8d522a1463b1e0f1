// Stand-in for Minecraft's Block: only what the mod calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    public static final MapCodec<Block> CODEC = simpleCodec(Block::new);
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_INVISIBLE = 4;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    public static final int UPDATE_MOVE_BY_PISTON = 64;
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_ALL_IMMEDIATE = 11;
    private static final Map<BlockState, Integer> STATE_IDS = new IdentityHashMap<>();
    private static final List<BlockState> STATES_BY_ID = new ArrayList<>();

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;
    @Nullable private String descriptionId;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(Block::defaultBlockState, BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    /**
     * Ignores the data and makes a new block from default Properties on each decode; Minecraft's
     * version reads a properties field.
     */
    public static <B extends Block> MapCodec<B> simpleCodec(Function<BlockBehaviour.Properties, B> factory) {
        return MapCodec.unit(() -> factory.apply(BlockBehaviour.Properties.of()));
    }

    @Override protected MapCodec<? extends Block> codec() { return CODEC; }

    /**
     * Ids here count from 1 in the order states are first asked for, unlike Minecraft's fixed
     * state registry ids.
     */
    public static synchronized int getId(@Nullable BlockState state) {
        if (state == null) return 0;
        return STATE_IDS.computeIfAbsent(state, s -> { STATES_BY_ID.add(s); return STATES_BY_ID.size(); });
    }
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }
    public static void updateOrDestroy(BlockState old, BlockState now, LevelAccessor level, BlockPos pos, int flags, int recursion) {
        if (now != old) {
            if (now.isAir()) {
                if (!level.isClientSide()) level.destroyBlock(pos, (flags & UPDATE_SUPPRESS_DROPS) == 0, null, recursion);
            } else {
                level.setBlock(pos, now, flags & ~UPDATE_SUPPRESS_DROPS, recursion);
            }
        }
    }
    /**
     * Needs one box alone to fill the cube, so a full cube built from several boxes gives false
     * here but true in Minecraft; isFaceFull below works the same way per face.
     */
    public static boolean isShapeFullBlock(VoxelShape shape) {
        if (shape.isEmpty()) return false;
        for (AABB b : shape.toAabbs())
            if (b.minX <= 1.0E-7 && b.minY <= 1.0E-7 && b.minZ <= 1.0E-7 && b.maxX >= 1 - 1.0E-7 && b.maxY >= 1 - 1.0E-7 && b.maxZ >= 1 - 1.0E-7) return true;
        return false;
    }
    public static boolean isFaceFull(VoxelShape shape, Direction face) {
        if (shape.isEmpty()) return false;
        for (AABB b : shape.toAabbs()) {
            boolean spans = switch (face.getAxis()) {
                case X -> b.minY <= 1.0E-7 && b.maxY >= 1 - 1.0E-7 && b.minZ <= 1.0E-7 && b.maxZ >= 1 - 1.0E-7;
                case Y -> b.minX <= 1.0E-7 && b.maxX >= 1 - 1.0E-7 && b.minZ <= 1.0E-7 && b.maxZ >= 1 - 1.0E-7;
                case Z -> b.minX <= 1.0E-7 && b.maxX >= 1 - 1.0E-7 && b.minY <= 1.0E-7 && b.maxY >= 1 - 1.0E-7;
            };
            double edge = face.getAxisDirection() == Direction.AxisDirection.POSITIVE ? b.max(face.getAxis()) : b.min(face.getAxis());
            boolean touches = face.getAxisDirection() == Direction.AxisDirection.POSITIVE ? edge >= 1 - 1.0E-7 : edge <= 1.0E-7;
            if (spans && touches) return true;
        }
        return false;
    }

    /**
     * be goes unused here, while Minecraft hands it to the loot table.
     */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity be, @Nullable Entity breaker, ItemStack tool) {
        return state.getDrops(level, pos, breaker, tool);
    }
    public static void dropResources(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity be, @Nullable Entity breaker, ItemStack tool) {
        if (level instanceof ServerLevel sl) {
            for (ItemStack s : getDrops(state, sl, pos, be, breaker, tool)) popResource(level, pos, s);
            state.spawnAfterBreak(sl, pos, tool, true);
        }
    }
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        double h = 0.25 / 2.0;
        double x = pos.getX() + 0.5 + net.minecraft.util.Mth.nextDouble(level.random, -0.25, 0.25);
        double y = pos.getY() + 0.5 + net.minecraft.util.Mth.nextDouble(level.random, -0.25, 0.25) - h;
        double z = pos.getZ() + 0.5 + net.minecraft.util.Mth.nextDouble(level.random, -0.25, 0.25);
        popResource(level, () -> new ItemEntity(level, x, y, z, stack), stack);
    }
    private static void popResource(Level level, java.util.function.Supplier<ItemEntity> f, ItemStack stack) {
        if (!level.isClientSide && !stack.isEmpty() && level.getGameRules().getBoolean(GameRules.RULE_DOBLOCKDROPS)) {
            ItemEntity e = f.get();
            e.setDefaultPickUpDelay();
            level.addFreshEntity(e);
        }
    }
    protected void popExperience(ServerLevel level, BlockPos pos, int amount) {
        if (amount > 0 && level.getGameRules().getBoolean(GameRules.RULE_DOBLOCKDROPS)) ExperienceOrb.award(level, Vec3.atCenterOf(pos), amount);
    }
    /**
     * The tool is ignored, while Minecraft gives no experience for a Silk Touch tool.
     */
    protected void tryDropExperience(ServerLevel level, BlockPos pos, ItemStack tool, IntProvider xp) {
        popExperience(level, pos, xp.sample(level.random));
    }

    public void destroy(LevelAccessor level, BlockPos pos, BlockState state) {}
    public void wasExploded(Level level, BlockPos pos, Explosion explosion) {}
    @Nullable public BlockState getStateForPlacement(BlockPlaceContext ctx) { return defaultBlockState(); }
    /**
     * Minecraft also records the mined-block statistic and adds food exhaustion before dropping.
     */
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity be, ItemStack tool) {
        dropResources(state, level, pos, be, player, tool);
    }
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {}
    public String getDescriptionId() {
        if (descriptionId == null) {
            var key = BuiltInRegistries.BLOCK.getKey(this);
            descriptionId = key == null ? "block.unregistered" : "block." + key.getNamespace() + "." + key.getPath().replace('/', '.');
        }
        return descriptionId;
    }
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) { return new ItemStack(asItem()); }
    public boolean dropFromExplosion(Explosion explosion) { return true; }
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }
    protected final void registerDefaultState(BlockState state) { this.defaultBlockState = state; }
    public final BlockState defaultBlockState() { return defaultBlockState; }
    @Override public Item asItem() { return Item.byBlock(this); }
    /**
     * Only sends the level event; Minecraft also emits a block-destroy game event and angers
     * nearby piglins for blocks they guard.
     */
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        level.levelEvent(player, 2001, pos, getId(state));
        return state;
    }
    @Override public String toString() {
        var key = BuiltInRegistries.BLOCK.getKey(this);
        return "Block{" + (key == null ? getClass().getSimpleName() : key.toString()) + "}";
    }
    @Override protected Block asBlock() { return this; }
    public Holder<Block> builtInRegistryHolder() { return BuiltInRegistries.BLOCK.wrapAsHolder(this); }

    // NeoForge block extensions, with the host's defaults.
    public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction face) { return 0; }
    /**
     * getFlammability gives 0 for every block here, so this is always false, while NeoForge's
     * default reads the fire block's burn odds.
     */
    public boolean isFlammable(BlockState state, BlockGetter level, BlockPos pos, Direction face) { return state.getFlammability(level, pos, face) > 0; }
    /**
     * Fixed at 0, while NeoForge's default reads the fire block's ignite odds.
     */
    public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, Direction face) { return 0; }
    public boolean canHarvestBlock(BlockState state, BlockGetter level, BlockPos pos, Player player) {
        return !state.requiresCorrectToolForDrops() || player.hasCorrectToolForDrops(state);
    }
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, net.minecraft.world.level.material.FluidState fluid) {
        playerWillDestroy(level, pos, state, player);
        return level.setBlock(pos, fluid.createLegacyBlock(), level.isClientSide ? UPDATE_ALL_IMMEDIATE : UPDATE_ALL);
    }
}
