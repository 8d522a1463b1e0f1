// Stand-in for Minecraft's Level: blocks, block entities and entities kept in maps and lists, time, rules and weather.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;

public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
    public static final int MAX_LEVEL_SIZE = 30000000;

    public final RandomSource random = RandomSource.create();
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    /** Non-air y values per column (x, z packed), for heightmaps and sky light. */
    private final Map<Long, TreeSet<Integer>> columns = new HashMap<>();
    private final Map<BlockPos, Integer> lightSources = new HashMap<>();
    protected final Set<BlockPos> randomTickingBlocks = new HashSet<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<Integer, Entity> entitiesById = new HashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private final GameRules gameRules = new GameRules();
    private final Scoreboard scoreboard = new Scoreboard();
    protected long gameTime;
    protected long dayTime;
    protected float oRainLevel, rainLevel, oThunderLevel, thunderLevel;
    private Holder<Biome> biome = Holder.direct(new Biome(true, 0.8F, 0.4F, MobSpawnSettings.EMPTY, BiomeGenerationSettings.EMPTY));
    private Difficulty difficulty = Difficulty.NORMAL;
    @Nullable private DamageSources damageSources;
    private final ChunkSource levelChunkSource = new ChunkSource() {
        @Override public LevelChunk getChunkNow(int x, int z) { return Level.this.getChunk(x, z); }
        @Override public Level getLevel() { return Level.this; }
    };

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
    }

    // ---- identity, registries, rules ----
    public ResourceKey<Level> dimension() { return dimension; }
    @Override public RegistryAccess registryAccess() { return registryAccess; }
    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess());
        return damageSources;
    }
    public GameRules getGameRules() { return gameRules; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    @Override public boolean isClientSide() { return isClientSide; }
    @Nullable @Override public MinecraftServer getServer() { return null; }
    @Override public RandomSource getRandom() { return random; }
    @Override public Difficulty getDifficulty() { return difficulty; }
    /**
     * Inhabited time is always 0 here, where Minecraft reads it from the chunk at pos, so regional
     * difficulty never rises with time spent in a chunk.
     */
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(getDifficulty(), getDayTime(), 0L, getMoonBrightness()); }
    public boolean isDebug() { return false; }
    @Override public void close() {}

    // ---- height and chunks ----
    @Override public int getMinBuildHeight() { return -64; }
    /**
     * Build limits are fixed for every dimension at a minimum y of -64 and 384 blocks tall, so y
     * runs from -64 to 319; Minecraft takes both from the dimension type.
     */
    @Override public int getHeight() { return 384; }
    @Override public LevelChunk getChunk(int x, int z) { return chunks.computeIfAbsent(net.minecraft.world.level.ChunkPos.asLong(x, z), k -> new LevelChunk(this, new ChunkPos(x, z))); }
    /**
     * Every chunk counts as loaded and getChunk makes one on first use, unlike Minecraft, which
     * answers only for chunks that are actually loaded.
     */
    @Override public boolean hasChunk(int x, int z) { return true; }
    @Override public ChunkSource getChunkSource() { return levelChunkSource; }
    public boolean isInWorldBounds(BlockPos pos) { return !isOutsideBuildHeight(pos) && isInWorldBoundsHorizontal(pos); }
    private static boolean isInWorldBoundsHorizontal(BlockPos pos) {
        return pos.getX() >= -MAX_LEVEL_SIZE && pos.getZ() >= -MAX_LEVEL_SIZE && pos.getX() < MAX_LEVEL_SIZE && pos.getZ() < MAX_LEVEL_SIZE;
    }
    @Override public int getHeight(Heightmap.Types type, int x, int z) {
        TreeSet<Integer> ys = columns.get(columnKey(x, z));
        if (ys != null) {
            BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
            for (Integer y : ys.descendingSet()) {
                if (type.isOpaque().test(getBlockState(p.set(x, y, z)))) return y + 1;
            }
        }
        return getMinBuildHeight();
    }
    private static long columnKey(int x, int z) { return ChunkPos.asLong(x, z); }

    // ---- blocks ----
    @Override public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.VOID_AIR.defaultBlockState();
        BlockState s = blocks.get(pos);
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }
    @Override public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        if (!isClientSide && isDebug()) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        boolean moved = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        putState(pos, state);
        if (!isClientSide) old.onRemove(this, pos, state, moved);
        else if (!old.is(state.getBlock()) && old.hasBlockEntity()) removeBlockEntity(pos);
        if (getBlockState(pos) != state) return true;
        if (!isClientSide) state.onPlace(this, pos, old, moved);
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null || !be.getType().isValid(state)) {
                BlockEntity fresh = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (fresh != null) setBlockEntity(fresh);
                else if (be != null) removeBlockEntity(pos);
            } else {
                be.setBlockState(state);
            }
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        // Only neighbours are told here; Minecraft also updates comparators next to a block with
        // an analog output signal, so comparator reactions never follow a change in this stub.
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            blockUpdated(pos, old.getBlock());
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            int f = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
            old.updateIndirectNeighbourShapes(this, pos, f, recursionLeft - 1);
            state.updateNeighbourShapes(this, pos, f, recursionLeft - 1);
            state.updateIndirectNeighbourShapes(this, pos, f, recursionLeft - 1);
        }
        onBlockStateChange(pos, old, state);
        return true;
    }
    private void putState(BlockPos pos, BlockState state) {
        long key = columnKey(pos.getX(), pos.getZ());
        if (state.isAir()) {
            blocks.remove(pos);
            TreeSet<Integer> ys = columns.get(key);
            if (ys != null) { ys.remove(pos.getY()); if (ys.isEmpty()) columns.remove(key); }
        } else {
            blocks.put(pos, state);
            columns.computeIfAbsent(key, k -> new TreeSet<>()).add(pos.getY());
        }
        int light = state.getLightEmission();
        if (light > 0) lightSources.put(pos, light); else lightSources.remove(pos);
        if (state.isRandomlyTicking()) randomTickingBlocks.add(pos); else randomTickingBlocks.remove(pos);
    }
    public void onBlockStateChange(BlockPos pos, BlockState old, BlockState now) {}
    @Override public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        FluidState fluid = getFluidState(pos);
        if (!(state.getBlock() instanceof BaseFireBlock)) levelEvent(2001, pos, Block.getId(state));
        if (drop) {
            BlockEntity be = state.hasBlockEntity() ? getBlockEntity(pos) : null;
            Block.dropResources(state, this, pos, be, breaker, ItemStack.EMPTY);
        }
        boolean ok = setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
        if (ok) gameEvent(GameEvent.BLOCK_DESTROY, pos, GameEvent.Context.of(breaker, state));
        return ok;
    }
    @Override public void blockUpdated(BlockPos pos, Block block) { updateNeighborsAt(pos, block); }
    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction d : Direction.values()) neighborChanged(pos.relative(d), block, pos);
    }
    public void neighborChanged(BlockPos pos, Block from, BlockPos fromPos) {
        if (!isClientSide) getBlockState(pos).handleNeighborChanged(this, pos, from, fromPos, false);
    }
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {}
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {}
    /**
     * Scheduled ticks are dropped, so a block that relies on scheduleTick to act later never does
     * in this stub; Minecraft queues and runs them.
     */
    @Override public void scheduleTick(BlockPos pos, Block block, int delay) {}
    @Override public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    // ---- block entities ----
    @Nullable @Override public BlockEntity getBlockEntity(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return null;
        return blockEntities.get(pos);
    }
    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        if (isOutsideBuildHeight(pos)) return;
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.setRemoved();
        be.onLoad();
    }
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }
    public void blockEntityChanged(BlockPos pos) {}
    /** The level's block entities, for chunk views and ticking. */
    public Collection<BlockEntity> blockEntitiesView() { return Collections.unmodifiableCollection(blockEntities.values()); }
    protected void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockState state = getBlockState(be.getBlockPos());
            if (state.getBlock() instanceof EntityBlock eb && be.getType().isValid(state)) tickOne(eb, state, be);
        }
    }
    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickOne(EntityBlock eb, BlockState state, T be) {
        BlockEntityTicker<T> ticker = eb.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }

    // ---- entities ----
    @Override public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entitiesById.get(entity.getId()) == entity) return false;
        Entity same = entitiesByUuid.get(entity.getUUID());
        if (same != null && !same.isRemoved()) return false;
        if (same != null) removeEntityFromLists(same);
        entities.add(entity);
        entitiesById.put(entity.getId(), entity);
        entitiesByUuid.put(entity.getUUID(), entity);
        entity.onAddedToLevel();
        return true;
    }
    /** Takes an entity out of the level's lists (it is removed, or moves elsewhere). */
    public void removeEntityFromLists(Entity entity) {
        if (entities.remove(entity)) {
            entitiesById.remove(entity.getId(), entity);
            entitiesByUuid.remove(entity.getUUID(), entity);
            entity.onRemovedFromLevel();
        }
    }
    /** Every entity in the level, in the order they were added. */
    public List<Entity> entitiesView() { return Collections.unmodifiableList(entities); }
    @Nullable public Entity getEntity(int id) {
        Entity e = entitiesById.get(id);
        if (e != null) return e.isRemoved() ? null : e;
        for (Entity o : entities) {
            if (o.isMultipartEntity() && o.getParts() != null) for (Entity p : o.getParts()) if (p.getId() == id) return p;
        }
        return null;
    }
    @Nullable protected Entity getEntityByUuid(UUID uuid) {
        Entity e = entitiesByUuid.get(uuid);
        return e == null || e.isRemoved() ? null : e;
    }
    @Override public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e.isRemoved()) continue;
            if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
            if (e.isMultipartEntity() && e.getParts() != null)
                for (Entity p : e.getParts()) if (p != except && p.getBoundingBox().intersects(box) && filter.test(p)) out.add(p);
        }
        return out;
    }
    @Override public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e.isRemoved()) continue;
            T t = test.tryCast(e);
            if (t != null && e.getBoundingBox().intersects(box) && filter.test(t)) out.add(t);
            if (e.isMultipartEntity() && e.getParts() != null)
                for (Entity p : e.getParts()) {
                    T tp = test.tryCast(p);
                    if (tp != null && p.getBoundingBox().intersects(box) && filter.test(tp)) out.add(tp);
                }
        }
        return out;
    }
    @Override public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }
    public void broadcastEntityEvent(Entity entity, byte event) {}
    /** Ticks every entity that rides nothing (riders tick through their vehicle), then drops removed ones. */
    protected void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved()) continue;
            Entity vehicle = e.getVehicle();
            if (vehicle != null) {
                if (!vehicle.isRemoved() && vehicle.hasPassenger(e)) continue;
                e.stopRiding();
            }
            tickNonPassenger(e);
        }
        for (Entity e : new ArrayList<>(entities)) if (e.isRemoved()) removeEntityFromLists(e);
    }
    public void tickNonPassenger(Entity e) {
        e.setOldPosAndRot();
        e.tickCount++;
        e.tick();
        for (Entity p : new ArrayList<>(e.getPassengers())) tickPassenger(e, p);
    }
    private void tickPassenger(Entity vehicle, Entity passenger) {
        if (passenger.isRemoved() || passenger.getVehicle() != vehicle) { passenger.stopRiding(); return; }
        if (!(passenger instanceof Player) && !entities.contains(passenger)) return;
        passenger.setOldPosAndRot();
        passenger.tickCount++;
        passenger.rideTick();
        for (Entity p : new ArrayList<>(passenger.getPassengers())) tickPassenger(passenger, p);
    }

    // ---- time and weather ----
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    @Override public long dayTime() { return dayTime; }
    public void setGameTime(long t) { this.gameTime = t; }
    public void setDayTime(long t) { this.dayTime = t; }
    @Override public int getSkyDarken() {
        double d = 1.0 - (getRainLevel(1.0F) * 5.0F) / 16.0;
        double e = 1.0 - (getThunderLevel(1.0F) * 5.0F) / 16.0;
        double f = 0.5 + 2.0 * Mth.clamp(Mth.cos(getTimeOfDay(1.0F) * Mth.TWO_PI), -0.25, 0.25);
        return (int) ((1.0 - f * d * e) * 11.0);
    }
    /**
     * Sky darkness is computed live here and only the overworld key can be day; Minecraft reads a
     * value cached each tick and asks whether the dimension type has fixed time.
     */
    public boolean isDay() { return dimension == OVERWORLD ? getSkyDarken() < 4 : false; }
    public boolean isNight() { return dimension == OVERWORLD && !isDay(); }
    public float getRainLevel(float partialTick) { return Mth.lerp(partialTick, oRainLevel, rainLevel); }
    public void setRainLevel(float level) { oRainLevel = rainLevel = Mth.clamp(level, 0.0F, 1.0F); }
    public boolean isRaining() { return getRainLevel(1.0F) > 0.2F; }
    /** It rains where the sky is open above, in a biome with rain that is warm enough not to snow. */
    public boolean isRainingAt(BlockPos pos) {
        Biome biome = getBiome(pos).value();
        return isRaining() && getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) <= pos.getY()
                && biome.hasPrecipitation() && biome.warmEnoughToRain(pos);
    }
    public float getThunderLevel(float partialTick) { return Mth.lerp(partialTick, oThunderLevel, thunderLevel) * getRainLevel(partialTick); }

    // ---- biome and light ----
    @Override public Holder<Biome> getBiome(BlockPos pos) { return biome; }
    /** Every position of the stand-in level shares one biome; this sets it. */
    public void setBiome(Holder<Biome> biome) { this.biome = biome; }
    @Override public int getBrightness(LightLayer layer, BlockPos pos) {
        // Sky light is 15 minus the light each non-air block at or above pos blocks in its column,
        // with no spreading sideways; e.g. one block that blocks 15 gives 0 below it. The End also
        // gets sky light here, while in Minecraft it has none.
        if (layer == LightLayer.SKY) {
            if (dimension == NETHER) return 0;
            int light = 15;
            TreeSet<Integer> ys = columns.get(columnKey(pos.getX(), pos.getZ()));
            if (ys != null) {
                BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
                for (Integer y : ys.tailSet(pos.getY(), true)) {
                    p.set(pos.getX(), y, pos.getZ());
                    light -= getBlockState(p).getLightBlock(this, p);
                    if (light <= 0) return 0;
                }
            }
            return light;
        }
        // Block light is the largest emission minus Manhattan distance over all light sources,
        // with walls ignored; e.g. a source of 14 three blocks away gives 11. Minecraft spreads
        // light block by block, so opaque blocks stop it.
        int best = 0;
        for (Map.Entry<BlockPos, Integer> e : lightSources.entrySet()) {
            int v = e.getValue() - e.getKey().distManhattan(pos);
            if (v > best) best = v;
        }
        return best;
    }

    // ---- sounds, particles and events: accepted, nothing is drawn or heard ----
    @Override public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSeededSound(player, x, y, z, sound, source, volume, pitch, random.nextLong());
    }
    public void playSeededSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, long seed) {
        playSeededSound(player, x, y, z, Holder.direct(sound), source, volume, pitch, seed);
    }
    public void playSeededSound(@Nullable Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch, long seed) {}
    @Override public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    public void addParticle(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) {}
    public void addAlwaysVisibleParticle(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) {}
    @Override public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {}
    @Override public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context ctx) {}

    // ---- explosions ----
    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction mode) {
        return explode(source, null, null, x, y, z, radius, fire, mode);
    }
    public Explosion explode(@Nullable Entity source, @Nullable DamageSource damage, @Nullable ExplosionDamageCalculator calc, double x, double y, double z, float radius, boolean fire, ExplosionInteraction mode) {
        return explode(source, damage, calc, x, y, z, radius, fire, mode, true);
    }
    public Explosion explode(@Nullable Entity source, @Nullable DamageSource damage, @Nullable ExplosionDamageCalculator calc, double x, double y, double z, float radius, boolean fire, ExplosionInteraction mode, boolean spawnParticles) {
        // No explosion start event is fired, so nothing can cancel the blast as in NeoForge; and
        // BLOCK, MOB and TNT always decay here, where Minecraft picks decay per mode from a
        // drop-decay game rule that is off by default for TNT.
        Explosion.BlockInteraction bi = switch (mode) {
            case NONE -> Explosion.BlockInteraction.KEEP;
            case BLOCK, MOB, TNT -> Explosion.BlockInteraction.DESTROY_WITH_DECAY;
            case TRIGGER -> Explosion.BlockInteraction.TRIGGER_BLOCK;
        };
        // Mob griefing is read straight from the game rule, where NeoForge asks its entity grief
        // hook with the source entity.
        if (mode == ExplosionInteraction.MOB && !getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) bi = Explosion.BlockInteraction.KEEP;
        Explosion explosion = new Explosion(this, source, damage, calc, x, y, z, radius, fire, bi);
        explosion.explode();
        explosion.finalizeExplosion(spawnParticles);
        return explosion;
    }
}
