// Stand-in for Minecraft's ServerLevel: the server side of a level; tick() runs time, block ticks, entities and block entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager;
    private final PriorityQueue<ScheduledTick> scheduledTicks = new PriorityQueue<>();
    private long tickSequence;
    private long seed;
    private BlockPos spawnPos = BlockPos.ZERO;
    /** Game rules belong to the server: every level of one server shares them. */
    private static final java.util.Map<MinecraftServer, GameRules> SERVER_RULES = new java.util.WeakHashMap<>();

    private record ScheduledTick(BlockPos pos, Block block, long due, long seq) implements Comparable<ScheduledTick> {
        @Override public int compareTo(ScheduledTick o) { return due != o.due ? Long.compare(due, o.due) : Long.compare(seq, o.seq); }
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, server.registryAccess(), false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this);
        this.structureManager = new StructureManager(this);
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public net.minecraft.world.scores.Scoreboard getScoreboard() { return server.getScoreboard(); }
    @Override public ServerLevel getLevel() { return this; }
    @Override public GameRules getGameRules() {
        synchronized (SERVER_RULES) { return SERVER_RULES.computeIfAbsent(server, s -> new GameRules()); }
    }
    @Override public long getSeed() { return seed; }
    public void setSeed(long seed) { this.seed = seed; }
    @Override public ServerChunkCache getChunkSource() { return chunkSource; }
    public StructureManager structureManager() { return structureManager; }
    /**
     * Always BlockPos.ZERO, where Minecraft reads the spawn from the level's saved data.
     */
    public BlockPos getSharedSpawnPos() { return spawnPos; }

    @Override public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entitiesView()) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }
    @Nullable public Entity getEntity(UUID uuid) { return getEntityByUuid(uuid); }
    public boolean addWithUUID(Entity entity) { return addFreshEntity(entity); }
    public void addDuringTeleport(Entity entity) { addFreshEntity(entity); }
    public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer p : players()) if (sendParticles(p, particle, false, x, y, z, count, dx, dy, dz, speed)) sent++;
        return sent;
    }
    /** To a player within 32 blocks (512 when forced); his client spawns them as the particles packet makes it. */
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (player.level() != this || !player.blockPosition().closerToCenterThan(new net.minecraft.world.phys.Vec3(x, y, z), force ? 512.0 : 32.0)) return false;
        NetworkRegistry.sendToClient(player, () -> {
            Level client = net.minecraft.client.Minecraft.getInstance().level;
            if (client == null) return;
            if (count == 0) client.addParticle(particle, force, x, y, z, speed * dx, speed * dy, speed * dz);
            for (int i = 0; i < count; i++) {
                var r = client.random;
                client.addParticle(particle, force, x + r.nextGaussian() * dx, y + r.nextGaussian() * dy, z + r.nextGaussian() * dz,
                        r.nextGaussian() * speed, r.nextGaussian() * speed, r.nextGaussian() * speed);
            }
        });
        return true;
    }

    /** The sound packet goes to each player in the sound's range but {@code except}. */
    @Override
    public void playSeededSound(@Nullable Player except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch, long seed) {
        double range = sound.value().getRange(volume);
        for (ServerPlayer player : players()) {
            if (player != except && player.distanceToSqr(x, y, z) < range * range) {
                SimpleSoundInstance instance = new SimpleSoundInstance(sound.value(), source, volume, pitch, RandomSource.create(seed), x, y, z);
                NetworkRegistry.sendToClient(player, () -> net.minecraft.client.Minecraft.getInstance().getSoundManager().play(instance));
            }
        }
    }

    @Override public void scheduleTick(BlockPos pos, Block block, int delay) {
        // Queues a second tick when this block at this position already has one waiting, unlike
        // Minecraft, which keeps only one.
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, getGameTime() + delay, tickSequence++));
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        // hasTimeLeft is ignored, and weather, raids, sleeping and chunk ticking don't run, unlike
        // in Minecraft's tick.
        gameTime++;
        if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) dayTime++;
        runScheduledTicks();
        runRandomTicks();
        tickEntities();
        tickBlockEntities();
        sendEntityData();
    }
    /** Each entity's changed synched values go to the players' clients, onto the client's entity of that id. */
    private void sendEntityData() {
        for (Entity e : entitiesView()) {
            var values = e.getEntityData().packDirty();
            if (values == null) continue;
            // Goes to every player in the level, where Minecraft sends only to the players
            // tracking the entity.
            for (ServerPlayer player : players()) NetworkRegistry.sendToClient(player, () -> {
                Level client = net.minecraft.client.Minecraft.getInstance().level;
                Entity seen = client == null ? null : client.getEntity(e.getId());
                if (seen != null && seen != e && seen.getType() == e.getType()) seen.getEntityData().assignValues(values);
            });
        }
    }
    private void runScheduledTicks() {
        while (!scheduledTicks.isEmpty() && scheduledTicks.peek().due() <= getGameTime()) {
            ScheduledTick t = scheduledTicks.poll();
            BlockState state = getBlockState(t.pos());
            if (state.is(t.block())) state.tick(this, t.pos(), random);
        }
    }
    /** Each randomly ticking block gets randomTickSpeed chances in 4096 per tick, the same rate as the host's sections. */
    private void runRandomTicks() {
        int speed = getGameRules().getInt(GameRules.RULE_RANDOMTICKING);
        if (speed <= 0) return;
        // Fluids get no random ticks here, and blocks tick wherever they are, unlike Minecraft,
        // which also random-ticks fluids and does so only in chunks near players.
        for (BlockPos pos : new ArrayList<>(randomTickingBlocks)) {
            if (random.nextInt(4096) < speed) {
                BlockState state = getBlockState(pos);
                if (state.isRandomlyTicking()) state.randomTick(this, pos, random);
            }
        }
    }
}
