// Stand-in for Minecraft's BlockBehaviour: only what the mod calls.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final boolean hasCollision;
    protected final float explosionResistance;
    protected final boolean isRandomlyTicking;
    protected final SoundType soundType;
    protected final float friction;
    protected final float speedFactor;
    protected final float jumpFactor;
    protected final boolean dynamicShape;
    protected final BlockBehaviour.Properties properties;

    public BlockBehaviour(Properties properties) {
        this.hasCollision = properties.hasCollision;
        this.explosionResistance = properties.explosionResistance;
        this.isRandomlyTicking = properties.isRandomlyTicking;
        this.soundType = properties.soundType;
        this.friction = properties.friction;
        this.speedFactor = properties.speedFactor;
        this.jumpFactor = properties.jumpFactor;
        this.dynamicShape = properties.dynamicShape;
        this.properties = properties;
    }

    public BlockBehaviour.Properties properties() { return properties; }
    protected abstract MapCodec<? extends Block> codec();

    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        return switch (type) {
            case LAND -> !state.isCollisionShapeFullBlock(net.minecraft.world.level.EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
            case WATER -> state.getFluidState().is(net.minecraft.tags.FluidTags.WATER);
            case AIR -> !state.isCollisionShapeFullBlock(net.minecraft.world.level.EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
        };
    }
    protected BlockState updateShape(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return state; }
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moved) {}
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {}
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
    protected boolean triggerEvent(BlockState state, Level level, BlockPos pos, int id, int param) { return false; }
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
    protected boolean useShapeForLightOcclusion(BlockState state) { return false; }
    protected boolean isSignalSource(BlockState state) { return false; }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
    protected boolean hasAnalogOutputSignal(BlockState state) { return false; }
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) { return 0; }
    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }
    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext ctx) {
        return state.canBeReplaced() && (ctx.getItemInHand().isEmpty() || !ctx.getItemInHand().is(asItem()));
    }
    protected boolean canBeReplaced(BlockState state, Fluid fluid) { return state.canBeReplaced() || !state.isSolid(); }
    /** The block's loot table (data/<ns>/loot_table/blocks/<path>.json); without a table file, the block's own item. */
    protected List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable Entity breaker, ItemStack tool) {
        List<ItemStack> out = new ArrayList<>();
        if (properties.noLootTable) return out;
        Block source = properties.dropsLike != null ? properties.dropsLike : asBlock();
        java.util.Optional<List<ItemStack>> table = BlockLootTables.roll(source, state, level.random);
        if (table.isPresent()) return table.get();
        Item item = asItem();
        ItemStack stack = new ItemStack(item);
        if (!stack.isEmpty()) out.add(stack);
        return out;
    }
    @Nullable protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) { return null; }
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) { return state.isCollisionShapeFullBlock(level, pos) ? 0.2F : 1.0F; }
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.block(); }
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return hasCollision ? state.getShape(level, pos) : Shapes.empty();
    }
    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return getCollisionShape(state, level, pos, ctx); }
    protected VoxelShape getInteractionShape(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.empty(); }
    protected VoxelShape getOcclusionShape(BlockState state, BlockGetter level, BlockPos pos) { return state.getShape(level, pos); }
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { tick(state, level, pos, random); }
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float f = state.getDestroySpeed(level, pos);
        if (f == -1.0F) return 0.0F;
        return player.getDestroySpeed(state) / f / 30.0F;
    }
    protected void spawnAfterBreak(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool, boolean dropXp) {}
    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {}
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction dir) { return 0; }
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction dir) { return 0; }
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {}
    protected boolean isRandomlyTicking(BlockState state) { return isRandomlyTicking; }
    protected long getSeed(BlockState state, BlockPos pos) { return net.minecraft.util.Mth.getSeed(pos.getX(), pos.getY(), pos.getZ()); }
    protected int getLightBlock(BlockState state, BlockGetter level, BlockPos pos) {
        if (state.isSolidRender(level, pos)) return 15;
        return !state.getFluidState().isEmpty() || state.getBlock() instanceof net.minecraft.world.level.block.LeavesBlock ? 1 : 0;
    }
    protected boolean skipRendering(BlockState state, BlockState adjacent, Direction dir) { return false; }

    public float getExplosionResistance() { return explosionResistance; }
    public float getFriction() { return friction; }
    public float getSpeedFactor() { return speedFactor; }
    public float getJumpFactor() { return jumpFactor; }
    public float defaultDestroyTime() { return properties.destroyTime; }
    public MapColor defaultMapColor() { return properties.mapColor.apply(asBlock().defaultBlockState()); }
    public abstract Item asItem();
    protected abstract Block asBlock();

    public enum OffsetType { NONE, XZ, XYZ }

    public static class Properties {
        Function<BlockState, MapColor> mapColor = s -> MapColor.NONE;
        boolean hasCollision = true;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        float explosionResistance;
        float destroyTime;
        boolean requiresCorrectToolForDrops;
        boolean isRandomlyTicking;
        float friction = 0.6F;
        float speedFactor = 1.0F;
        float jumpFactor = 1.0F;
        boolean noLootTable;
        @Nullable Block dropsLike;
        boolean canOcclude = true;
        boolean isAir;
        boolean ignitedByLava;
        boolean liquid;
        boolean forceSolidOff;
        boolean forceSolidOn;
        PushReaction pushReaction = PushReaction.NORMAL;
        boolean spawnTerrainParticles = true;
        boolean dynamicShape;
        boolean replaceable;
        StatePredicate emissiveRendering = (st, l, p) -> false;
        StatePredicate hasPostProcess = (st, l, p) -> false;
        StatePredicate isRedstoneConductor = (st, l, p) -> st.isCollisionShapeFullBlock(l, p);
        StatePredicate isSuffocating = (st, l, p) -> st.blocksMotion() && st.isCollisionShapeFullBlock(l, p);
        StatePredicate isViewBlocking = (st, l, p) -> st.isSuffocating(l, p);
        OffsetType offsetType = OffsetType.NONE;

        private Properties() {}

        public static Properties of() { return new Properties(); }
        public static Properties ofFullCopy(BlockBehaviour b) {
            Properties p = ofLegacyCopy(b);
            Properties o = b.properties;
            p.jumpFactor = o.jumpFactor;
            p.isRedstoneConductor = o.isRedstoneConductor;
            p.isSuffocating = o.isSuffocating;
            p.isViewBlocking = o.isViewBlocking;
            p.hasPostProcess = o.hasPostProcess;
            p.emissiveRendering = o.emissiveRendering;
            p.offsetType = o.offsetType;
            p.spawnTerrainParticles = o.spawnTerrainParticles;
            p.forceSolidOn = o.forceSolidOn;
            p.forceSolidOff = o.forceSolidOff;
            p.pushReaction = o.pushReaction;
            p.replaceable = o.replaceable;
            return p;
        }
        public static Properties ofLegacyCopy(BlockBehaviour b) {
            Properties p = new Properties();
            Properties o = b.properties;
            p.destroyTime = o.destroyTime;
            p.explosionResistance = o.explosionResistance;
            p.hasCollision = o.hasCollision;
            p.isRandomlyTicking = o.isRandomlyTicking;
            p.lightEmission = o.lightEmission;
            p.mapColor = o.mapColor;
            p.soundType = o.soundType;
            p.friction = o.friction;
            p.speedFactor = o.speedFactor;
            p.dynamicShape = o.dynamicShape;
            p.canOcclude = o.canOcclude;
            p.isAir = o.isAir;
            p.ignitedByLava = o.ignitedByLava;
            p.liquid = o.liquid;
            p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops;
            p.noLootTable = o.noLootTable;
            p.dropsLike = o.dropsLike;
            return p;
        }

        public Properties mapColor(MapColor c) { this.mapColor = s -> c; return this; }
        public Properties mapColor(Function<BlockState, MapColor> f) { this.mapColor = f; return this; }
        public Properties noCollission() { this.hasCollision = false; this.canOcclude = false; return this; }
        public Properties noOcclusion() { this.canOcclude = false; return this; }
        public Properties friction(float f) { this.friction = f; return this; }
        public Properties speedFactor(float f) { this.speedFactor = f; return this; }
        public Properties jumpFactor(float f) { this.jumpFactor = f; return this; }
        public Properties sound(SoundType s) { this.soundType = s; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { this.lightEmission = f; return this; }
        public Properties strength(float destroy, float resist) { return destroyTime(destroy).explosionResistance(resist); }
        public Properties instabreak() { return strength(0.0F); }
        public Properties strength(float f) { return strength(f, f); }
        public Properties randomTicks() { this.isRandomlyTicking = true; return this; }
        public Properties dynamicShape() { this.dynamicShape = true; return this; }
        public Properties noLootTable() { this.noLootTable = true; return this; }
        public Properties dropsLike(Block b) { this.dropsLike = b; return this; }
        public Properties ignitedByLava() { this.ignitedByLava = true; return this; }
        public Properties liquid() { this.liquid = true; return this; }
        public Properties forceSolidOn() { this.forceSolidOn = true; return this; }
        public Properties forceSolidOff() { this.forceSolidOff = true; return this; }
        public Properties pushReaction(PushReaction r) { this.pushReaction = r; return this; }
        public Properties air() { this.isAir = true; return this; }
        public Properties isRedstoneConductor(StatePredicate p) { this.isRedstoneConductor = p; return this; }
        public Properties isSuffocating(StatePredicate p) { this.isSuffocating = p; return this; }
        public Properties isViewBlocking(StatePredicate p) { this.isViewBlocking = p; return this; }
        public Properties hasPostProcess(StatePredicate p) { this.hasPostProcess = p; return this; }
        public Properties emissiveRendering(StatePredicate p) { this.emissiveRendering = p; return this; }
        public Properties requiresCorrectToolForDrops() { this.requiresCorrectToolForDrops = true; return this; }
        public Properties destroyTime(float f) { this.destroyTime = f; return this; }
        public Properties explosionResistance(float f) { this.explosionResistance = Math.max(0.0F, f); return this; }
        public Properties offsetType(OffsetType t) { this.offsetType = t; return this; }
        public Properties noTerrainParticles() { this.spawnTerrainParticles = false; return this; }
        public Properties replaceable() { this.replaceable = true; return this; }

        public float getDestroyTime() { return destroyTime; }
        public float getExplosionResistance() { return explosionResistance; }
        public boolean hasCollision() { return hasCollision; }
        public boolean canOcclude() { return canOcclude; }
        public boolean isRandomlyTicking() { return isRandomlyTicking; }
        public boolean isReplaceable() { return replaceable; }
        public boolean requiresTool() { return requiresCorrectToolForDrops; }
        public boolean hasNoLootTable() { return noLootTable; }
        public PushReaction getPushReaction() { return pushReaction; }
        public SoundType getSoundType() { return soundType; }
        public OffsetType getOffsetType() { return offsetType; }
    }

    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        private int lightEmission = -1;

        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

        private BlockBehaviour behaviour() { return owner; }
        private Properties props() { return ((BlockBehaviour) owner).properties; }
        protected abstract BlockState asState();

        public Block getBlock() { return owner; }
        public Holder<Block> getBlockHolder() { return owner.builtInRegistryHolder(); }
        public boolean is(Block b) { return owner == b; }
        public boolean is(TagKey<Block> tag) { return owner.builtInRegistryHolder().is(tag); }
        public boolean is(TagKey<Block> tag, java.util.function.Predicate<BlockStateBase> p) { return is(tag) && p.test(this); }
        public boolean is(HolderSet<Block> set) { return set.contains(owner.builtInRegistryHolder()); }
        public boolean is(Holder<Block> h) { return h.value() == owner; }
        public java.util.stream.Stream<TagKey<Block>> getTags() { return owner.builtInRegistryHolder().tags(); }
        public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
        public boolean isAir() { return props().isAir; }
        public boolean ignitedByLava() { return props().ignitedByLava; }
        public boolean liquid() { return props().liquid; }
        public boolean canBeReplaced() { return props().replaceable; }
        public boolean canBeReplaced(BlockPlaceContext ctx) { return behaviour().canBeReplaced(asState(), ctx); }
        public boolean canBeReplaced(Fluid fluid) { return behaviour().canBeReplaced(asState(), fluid); }
        public boolean requiresCorrectToolForDrops() { return props().requiresCorrectToolForDrops; }
        public PushReaction getPistonPushReaction() { return props().pushReaction; }
        public MapColor getMapColor(BlockGetter level, BlockPos pos) { return props().mapColor.apply(asState()); }
        public SoundType getSoundType() { return owner.getSoundType(asState()); }
        public int getLightEmission() {
            if (lightEmission < 0) lightEmission = props().lightEmission.applyAsInt(asState());
            return lightEmission;
        }
        public boolean isSolid() {
            if (props().forceSolidOn) return true;
            if (props().forceSolidOff) return false;
            VoxelShape s = getCollisionShape(net.minecraft.world.level.EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
            if (s.isEmpty()) return false;
            net.minecraft.world.phys.AABB b = s.bounds();
            return b.getXsize() * b.getYsize() * b.getZsize() >= 0.7291666666666666 || b.getYsize() >= 1.0;
        }
        public boolean blocksMotion() { return owner != Blocks.COBWEB && isSolid(); }
        public boolean canOcclude() { return props().canOcclude; }
        public boolean isSolidRender(BlockGetter level, BlockPos pos) { return canOcclude() && isCollisionShapeFullBlock(level, pos); }
        public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) { return props().isRedstoneConductor.test(asState(), level, pos); }
        public boolean isSuffocating(BlockGetter level, BlockPos pos) { return props().isSuffocating.test(asState(), level, pos); }
        public boolean isViewBlocking(BlockGetter level, BlockPos pos) { return props().isViewBlocking.test(asState(), level, pos); }
        public boolean emissiveRendering(BlockGetter level, BlockPos pos) { return props().emissiveRendering.test(asState(), level, pos); }
        public float getDestroySpeed(BlockGetter level, BlockPos pos) { return props().destroyTime; }
        public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) { return behaviour().getDestroyProgress(asState(), player, level, pos); }
        public RenderShape getRenderShape() { return behaviour().getRenderShape(asState()); }
        public boolean useShapeForLightOcclusion() { return behaviour().useShapeForLightOcclusion(asState()); }
        public int getLightBlock(BlockGetter level, BlockPos pos) { return behaviour().getLightBlock(asState(), level, pos); }
        public boolean isSignalSource() { return behaviour().isSignalSource(asState()); }
        public int getSignal(BlockGetter level, BlockPos pos, Direction d) { return behaviour().getSignal(asState(), level, pos, d); }
        public int getDirectSignal(BlockGetter level, BlockPos pos, Direction d) { return behaviour().getDirectSignal(asState(), level, pos, d); }
        public boolean hasAnalogOutputSignal() { return behaviour().hasAnalogOutputSignal(asState()); }
        public int getAnalogOutputSignal(Level level, BlockPos pos) { return behaviour().getAnalogOutputSignal(asState(), level, pos); }
        public FluidState getFluidState() { return behaviour().getFluidState(asState()); }
        public boolean isRandomlyTicking() { return behaviour().isRandomlyTicking(asState()); }
        public long getSeed(BlockPos pos) { return behaviour().getSeed(asState(), pos); }
        public BlockState rotate(Rotation r) { return behaviour().rotate(asState(), r); }
        public BlockState mirror(Mirror m) { return behaviour().mirror(asState(), m); }
        public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }
        public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return behaviour().getShape(asState(), level, pos, ctx); }
        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }
        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return behaviour().getCollisionShape(asState(), level, pos, ctx); }
        public VoxelShape getVisualShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return behaviour().getVisualShape(asState(), level, pos, ctx); }
        public VoxelShape getInteractionShape(BlockGetter level, BlockPos pos) { return behaviour().getInteractionShape(asState(), level, pos); }
        public VoxelShape getOcclusionShape(BlockGetter level, BlockPos pos) { return behaviour().getOcclusionShape(asState(), level, pos); }
        public VoxelShape getBlockSupportShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos); }
        public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) { return Block.isShapeFullBlock(getCollisionShape(level, pos)); }
        public boolean entityCanStandOn(BlockGetter level, BlockPos pos, Entity e) { return Block.isFaceFull(getCollisionShape(level, pos, CollisionContext.of(e)), Direction.UP); }
        public boolean entityCanStandOnFace(BlockGetter level, BlockPos pos, Entity e, Direction d) { return Block.isFaceFull(getCollisionShape(level, pos, CollisionContext.of(e)), d); }
        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction d) { return Block.isFaceFull(getBlockSupportShape(level, pos), d); }
        public Vec3 getOffset(BlockGetter level, BlockPos pos) {
            OffsetType t = props().offsetType;
            if (t == OffsetType.NONE) return Vec3.ZERO;
            long seed = net.minecraft.util.Mth.getSeed(pos.getX(), 0, pos.getZ());
            double x = ((seed & 15L) / 15.0F - 0.5) * 0.5, z = ((seed >> 8 & 15L) / 15.0F - 0.5) * 0.5;
            double y = t == OffsetType.XYZ ? ((seed >> 4 & 15L) / 15.0F - 1.0) * 0.2 : 0.0;
            return new Vec3(x, y, z);
        }
        public boolean hasOffsetFunction() { return props().offsetType != OffsetType.NONE; }
        public boolean triggerEvent(Level level, BlockPos pos, int id, int param) { return behaviour().triggerEvent(asState(), level, pos, id, param); }
        public void handleNeighborChanged(Level level, BlockPos pos, Block b, BlockPos from, boolean moved) { behaviour().neighborChanged(asState(), level, pos, b, from, moved); }
        public void updateNeighbourShapes(LevelAccessor level, BlockPos pos, int flags) { updateNeighbourShapes(level, pos, flags, 512); }
        public void updateNeighbourShapes(LevelAccessor level, BlockPos pos, int flags, int recursion) {
            for (Direction d : Direction.values()) {
                BlockPos np = pos.relative(d);
                level.neighborShapeChanged(d.getOpposite(), asState(), np, pos, flags, recursion);
            }
        }
        public void updateIndirectNeighbourShapes(LevelAccessor level, BlockPos pos, int flags) { updateIndirectNeighbourShapes(level, pos, flags, 512); }
        public void updateIndirectNeighbourShapes(LevelAccessor level, BlockPos pos, int flags, int recursion) {}
        public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { behaviour().onPlace(asState(), level, pos, old, moved); }
        public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moved) { behaviour().onRemove(asState(), level, pos, newState, moved); }
        public void tick(ServerLevel level, BlockPos pos, RandomSource r) { behaviour().tick(asState(), level, pos, r); }
        public void randomTick(ServerLevel level, BlockPos pos, RandomSource r) { behaviour().randomTick(asState(), level, pos, r); }
        public void entityInside(Level level, BlockPos pos, Entity e) { behaviour().entityInside(asState(), level, pos, e); }
        public void spawnAfterBreak(ServerLevel level, BlockPos pos, ItemStack tool, boolean dropXp) { behaviour().spawnAfterBreak(asState(), level, pos, tool, dropXp); }
        public List<ItemStack> getDrops(ServerLevel level, BlockPos pos, @Nullable Entity breaker, ItemStack tool) { return behaviour().getDrops(asState(), level, pos, breaker, tool); }
        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return behaviour().useWithoutItem(asState(), level, hit.getBlockPos(), player, hit); }
        public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return behaviour().useItemOn(stack, asState(), level, hit.getBlockPos(), player, hand, hit);
        }
        public void attack(Level level, BlockPos pos, Player player) { behaviour().attack(asState(), level, pos, player); }
        public BlockState updateShape(Direction d, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
            return behaviour().updateShape(asState(), d, neighbor, level, pos, neighborPos);
        }
        public boolean isPathfindable(PathComputationType type) { return behaviour().isPathfindable(asState(), type); }
        public boolean canSurvive(LevelReader level, BlockPos pos) { return behaviour().canSurvive(asState(), level, pos); }
        public boolean skipRendering(BlockState adjacent, Direction d) { return behaviour().skipRendering(asState(), adjacent, d); }
        @Nullable public MenuProvider getMenuProvider(Level level, BlockPos pos) { return behaviour().getMenuProvider(asState(), level, pos); }
        public float getShadeBrightness(BlockGetter level, BlockPos pos) { return behaviour().getShadeBrightness(asState(), level, pos); }
        public boolean isValidSpawn(BlockGetter level, BlockPos pos, net.minecraft.world.entity.EntityType<?> type) { return isFaceSturdy(level, pos, Direction.UP) && getLightEmission() < 14; }
        public boolean hasPostProcess(BlockGetter level, BlockPos pos) { return props().hasPostProcess.test(asState(), level, pos); }
        public float getFriction() { return owner.getFriction(); }

        // NeoForge state extensions, answered by the block.
        public int getFlammability(BlockGetter level, BlockPos pos, Direction face) { return owner.getFlammability(asState(), level, pos, face); }
        public boolean isFlammable(BlockGetter level, BlockPos pos, Direction face) { return owner.isFlammable(asState(), level, pos, face); }
        public int getFireSpreadSpeed(BlockGetter level, BlockPos pos, Direction face) { return owner.getFireSpreadSpeed(asState(), level, pos, face); }
        public boolean canHarvestBlock(BlockGetter level, BlockPos pos, Player player) { return owner.canHarvestBlock(asState(), level, pos, player); }
        public int getLightEmission(BlockGetter level, BlockPos pos) { return owner.getLightEmission(asState(), level, pos); }
    }
}
