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
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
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
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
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
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }
    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext ctx) {
        return state.canBeReplaced() && (ctx.getItemInHand().isEmpty() || !ctx.getItemInHand().is(asItem()));
    }
    /** The block's loot table (data/<ns>/loot_table/blocks/<path>.json); without a table file, the block's own item. */
    protected List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable Entity breaker, ItemStack tool) {
        List<ItemStack> out = new ArrayList<>();
        if (properties.noLootTable) return out;
        Block source = properties.dropsLike != null ? properties.dropsLike : asBlock();
        // Only the block, state and random reach the roll, so tool and breaker are ignored and
        // loot conditions such as Silk Touch cannot apply, unlike Minecraft.
        java.util.Optional<List<ItemStack>> table = BlockLootTables.roll(source, state, level.random);
        if (table.isPresent()) return table.get();
        // Minecraft drops nothing for a block without a loot table; this fallback to the block's
        // own item exists only in the stub.
        Item item = asItem();
        ItemStack stack = new ItemStack(item);
        if (!stack.isEmpty()) out.add(stack);
        return out;
    }
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.block(); }
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return hasCollision ? state.getShape(level, pos) : Shapes.empty();
    }
    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return getCollisionShape(state, level, pos, ctx); }
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { tick(state, level, pos, random); }
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected void spawnAfterBreak(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool, boolean dropXp) {}
    protected boolean isRandomlyTicking(BlockState state) { return isRandomlyTicking; }
    protected int getLightBlock(BlockState state, BlockGetter level, BlockPos pos) {
        // Minecraft returns 1 unless skylight passes down, by default meaning no full outline
        // shape and no fluid; this stub returns 1 only for fluids and leaves, so a non-occluding
        // full cube blocks 0 here but 1 there.
        if (state.isSolidRender(level, pos)) return 15;
        return !state.getFluidState().isEmpty() || state.getBlock() instanceof net.minecraft.world.level.block.LeavesBlock ? 1 : 0;
    }

    public float getExplosionResistance() { return explosionResistance; }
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
        public Properties noCollission() { this.hasCollision = false; this.canOcclude = false; return this; }
        public Properties noOcclusion() { this.canOcclude = false; return this; }
        public Properties friction(float f) { this.friction = f; return this; }
        public Properties speedFactor(float f) { this.speedFactor = f; return this; }
        public Properties sound(SoundType s) { this.soundType = s; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { this.lightEmission = f; return this; }
        public Properties strength(float destroy, float resist) { return destroyTime(destroy).explosionResistance(resist); }
        public Properties instabreak() { return strength(0.0F); }
        public Properties strength(float f) { return strength(f, f); }
        public Properties randomTicks() { this.isRandomlyTicking = true; return this; }
        public Properties dynamicShape() { this.dynamicShape = true; return this; }
        public Properties noLootTable() { this.noLootTable = true; return this; }
        public Properties ignitedByLava() { this.ignitedByLava = true; return this; }
        public Properties liquid() { this.liquid = true; return this; }
        public Properties forceSolidOff() { this.forceSolidOff = true; return this; }
        public Properties pushReaction(PushReaction r) { this.pushReaction = r; return this; }
        public Properties air() { this.isAir = true; return this; }
        public Properties requiresCorrectToolForDrops() { this.requiresCorrectToolForDrops = true; return this; }
        public Properties destroyTime(float f) { this.destroyTime = f; return this; }
        public Properties explosionResistance(float f) { this.explosionResistance = Math.max(0.0F, f); return this; }
        public Properties offsetType(OffsetType t) { this.offsetType = t; return this; }
        public Properties noTerrainParticles() { this.spawnTerrainParticles = false; return this; }
        public Properties replaceable() { this.replaceable = true; return this; }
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
        public boolean is(Block b) { return owner == b; }
        public boolean is(TagKey<Block> tag) { return owner.builtInRegistryHolder().is(tag); }
        public boolean is(HolderSet<Block> set) { return set.contains(owner.builtInRegistryHolder()); }
        public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
        public boolean isAir() { return props().isAir; }
        public boolean canBeReplaced() { return props().replaceable; }
        public boolean canBeReplaced(BlockPlaceContext ctx) { return behaviour().canBeReplaced(asState(), ctx); }
        public boolean requiresCorrectToolForDrops() { return props().requiresCorrectToolForDrops; }
        public int getLightEmission() {
            if (lightEmission < 0) lightEmission = props().lightEmission.applyAsInt(asState());
            return lightEmission;
        }
        /**
         * Minecraft compares the average of the three box sizes with 0.729, not their product: a
         * bottom slab, 1 by 0.5 by 1, averages 0.833 and is solid there, but its volume 0.5 fails
         * here.
         */
        public boolean isSolid() {
            if (props().forceSolidOn) return true;
            if (props().forceSolidOff) return false;
            VoxelShape s = getCollisionShape(net.minecraft.world.level.EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
            if (s.isEmpty()) return false;
            net.minecraft.world.phys.AABB b = s.bounds();
            return b.getXsize() * b.getYsize() * b.getZsize() >= 0.7291666666666666 || b.getYsize() >= 1.0;
        }
        /**
         * Minecraft also excludes bamboo saplings here; only cobweb is excluded in this stub.
         */
        public boolean blocksMotion() { return owner != Blocks.COBWEB && isSolid(); }
        public boolean canOcclude() { return props().canOcclude; }
        /**
         * Minecraft tests the occlusion shape, by default the outline from getShape, not the
         * collision shape, so a block whose collision box is smaller than its outline can differ.
         */
        public boolean isSolidRender(BlockGetter level, BlockPos pos) { return canOcclude() && isCollisionShapeFullBlock(level, pos); }
        public boolean isSuffocating(BlockGetter level, BlockPos pos) { return props().isSuffocating.test(asState(), level, pos); }
        public float getDestroySpeed(BlockGetter level, BlockPos pos) { return props().destroyTime; }
        public int getLightBlock(BlockGetter level, BlockPos pos) { return behaviour().getLightBlock(asState(), level, pos); }
        public FluidState getFluidState() { return behaviour().getFluidState(asState()); }
        public boolean isRandomlyTicking() { return behaviour().isRandomlyTicking(asState()); }
        public BlockState rotate(Rotation r) { return behaviour().rotate(asState(), r); }
        public BlockState mirror(Mirror m) { return behaviour().mirror(asState(), m); }
        public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }
        public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return behaviour().getShape(asState(), level, pos, ctx); }
        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }
        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return behaviour().getCollisionShape(asState(), level, pos, ctx); }
        public VoxelShape getVisualShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return behaviour().getVisualShape(asState(), level, pos, ctx); }
        public VoxelShape getBlockSupportShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos); }
        public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) { return Block.isShapeFullBlock(getCollisionShape(level, pos)); }
        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction d) { return Block.isFaceFull(getBlockSupportShape(level, pos), d); }
        public void handleNeighborChanged(Level level, BlockPos pos, Block b, BlockPos from, boolean moved) { behaviour().neighborChanged(asState(), level, pos, b, from, moved); }
        /**
         * Minecraft walks the neighbours west, east, north, south, down, up; Direction.values()
         * gives down, up, north, south, west, east, so neighbour updates arrive in another order.
         */
        public void updateNeighbourShapes(LevelAccessor level, BlockPos pos, int flags, int recursion) {
            for (Direction d : Direction.values()) {
                BlockPos np = pos.relative(d);
                level.neighborShapeChanged(d.getOpposite(), asState(), np, pos, flags, recursion);
            }
        }
        /**
         * Empty here; Minecraft forwards this call to the block, where blocks such as redstone
         * wire act on it.
         */
        public void updateIndirectNeighbourShapes(LevelAccessor level, BlockPos pos, int flags, int recursion) {}
        public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { behaviour().onPlace(asState(), level, pos, old, moved); }
        public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moved) { behaviour().onRemove(asState(), level, pos, newState, moved); }
        public void tick(ServerLevel level, BlockPos pos, RandomSource r) { behaviour().tick(asState(), level, pos, r); }
        public void randomTick(ServerLevel level, BlockPos pos, RandomSource r) { behaviour().randomTick(asState(), level, pos, r); }
        public void spawnAfterBreak(ServerLevel level, BlockPos pos, ItemStack tool, boolean dropXp) { behaviour().spawnAfterBreak(asState(), level, pos, tool, dropXp); }
        public List<ItemStack> getDrops(ServerLevel level, BlockPos pos, @Nullable Entity breaker, ItemStack tool) { return behaviour().getDrops(asState(), level, pos, breaker, tool); }
        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return behaviour().useWithoutItem(asState(), level, hit.getBlockPos(), player, hit); }
        public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return behaviour().useItemOn(stack, asState(), level, hit.getBlockPos(), player, hand, hit);
        }
        public BlockState updateShape(Direction d, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
            return behaviour().updateShape(asState(), d, neighbor, level, pos, neighborPos);
        }
        public boolean isPathfindable(PathComputationType type) { return behaviour().isPathfindable(asState(), type); }
        public boolean canSurvive(LevelReader level, BlockPos pos) { return behaviour().canSurvive(asState(), level, pos); }

        // NeoForge state extensions, answered by the block.
        public int getFlammability(BlockGetter level, BlockPos pos, Direction face) { return owner.getFlammability(asState(), level, pos, face); }
        public boolean isFlammable(BlockGetter level, BlockPos pos, Direction face) { return owner.isFlammable(asState(), level, pos, face); }
        public boolean canHarvestBlock(BlockGetter level, BlockPos pos, Player player) { return owner.canHarvestBlock(asState(), level, pos, player); }
    }
}
