/*
 * Tracks which owned, flying, rideable dragon each player last mounted, and brings that dragon to
 * the player on request. requestSummon checks the request, then either moves a nearby dragon in
 * the same dimension at once, or queues a SummonEntry in PENDING with a travel timer and a chunk
 * ticket that keeps the dragon's chunk loaded. onServerTick counts the timers down and calls
 * applyArrival, which moves the dragon with changeDimension or respawnAt. setupArriving then
 * registers it in ARRIVING, and each later tick steers it to land and sit near the player. Binding
 * state lives in static maps that saveBinding mirrors into the player's NBT and loadBinding
 * restores on login; logout and server stop clear the maps.
 */
package com.Norrinex.dragonsofberk.event;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Handles the Dragon Whistle summon logic server-side.
 * <p>
 * Binding system:
 *  - Cross-dimension teleport via {@code changeDimension}  -> same entity UUID,
 *    LAST_DRAGON stays valid. No re-dismount needed.
 *  - Same-dimension move via {@code respawnAt} / {@code teleportTo} -> same UUID,
 *    dragon stays in the same level. No re-dismount needed.
 *  - Death -> mark {@link #DEAD_BOUND_DRAGON}. Cleared automatically on next mount.
 * <p>
 * Summon timers and arrival tracking are all server-tick-driven.
 */
@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.GAME)
public class DragonSummonHandler {

    private static final Logger LOGGER = LogManager.getLogger("DragonSummon");

    // ── Config ────────────────────────────────────────────────────────────────

    private static final int    COOLDOWN_TICKS       = 1200;   // 60 s
    private static final int    TRAVEL_SAME_DIM      = 400;    // 20 s
    private static final int    TRAVEL_CROSS_DIM     = 800;    // 40 s

    /**
     * Compared against distanceToSqr, so the radius is squared to avoid a square root: 25 means
     * the dragon sits once it is within 5 blocks.
     */
    private static final double SIT_DISTANCE_SQ      = 5.0 * 5.0;
    /**
     * Compared against dx*dx + dz*dz in the arrival tick, so 400 is a horizontal radius of 20
     * blocks.
     */
    private static final double XZ_LANDING_SQ        = 400;       // 20 blocks horizontal
    private static final double Y_LANDING_DIST       = 15.0;      // 15 blocks vertical
    /**
     * Radius of the circle on which an outdoor spawn point is picked at a random angle; an angle
     * of 0 gives a point 22 blocks along +X from the player.
     */
    private static final int    SPAWN_XZ_OFFSET      = 22;
    /**
     * Used only by findOutdoorSpawnPos, as the largest allowed gap between the player's Y and a
     * candidate column's surface Y.
     */
    private static final int    MAX_OUTDOOR_Y_DELTA  = 20;        // spawn/ground Y tolerance
    /**
     * In requestSummon, a same-dimension dragon within this squared range (100 blocks) is moved at
     * once, with no PENDING entry and no ticket.
     */
    private static final double NEARBY_DISTANCE_SQ   = 100.0 * 100.0; // 100 blocks - pathfind vs teleport
    /**
     * Within 15 blocks (225 squared), the dragon is only switched to arriving in place, with no
     * teleport.
     */
    private static final double FOLLOW_PATHFIND_SQ   = 15.0 * 15.0;   // close enough to just follow, no teleport

    /**
     * Arrival attempts that find no dragon entity are retried this many times, so there are at
     * most four lookups in total.
     */
    private static final int    MAX_APPLY_RETRIES    = 3;
    /**
     * Each retry resets the entry's timer to 10 ticks, giving the ticketed chunk time to load its
     * entities.
     */
    private static final int    APPLY_RETRY_DELAY    = 10;        // ticks

    // ── Chunk ticket ──────────────────────────────────────────────────────────

    private static final int SUMMON_TICKET_RADIUS = 3;

    /**
     * Timeout of the ticket type in ticks. A ticket lapses on its own after this, even if it is
     * never removed, and 1400 is longer than the 800-tick cross-dimension travel.
     */
    private static final int  SUMMON_TICKET_LIFESPAN = 1400; // 70 s > travel time

    /**
     * Tickets are keyed by the player's UUID, so each player holds at most one. The comparator
     * orders keys by their string form so that tickets of the same type on the same chunk stay
     * distinct.
     */
    private static final TicketType<UUID> SUMMON_TICKET = TicketType.create(
        "dragonsofberk:summon",
        Comparator.comparing(UUID::toString),
        SUMMON_TICKET_LIFESPAN
    );
    /** Record stored in SUMMON_TICKETS to remember which level/pos the ticket is anchored to. */
    private record TicketHold(ResourceKey<Level> dimension, ChunkPos pos) {}

    /**
     * Releases any earlier ticket of this player first, so moving the hold to a new chunk never
     * leaves the old one loaded. Radius 3 also keeps the chunks around the dragon loaded.
     */
    private static void acquireSummonTicket(ServerLevel level, UUID playerUUID, ChunkPos pos) {
        releaseSummonTicket(level.getServer(), playerUUID);
        level.getChunkSource().addRegionTicket(SUMMON_TICKET, pos, SUMMON_TICKET_RADIUS, playerUUID);
        // The dimension and chunk are recorded because removal must pass the same level, position,
        // radius and key that were used when the ticket was added.
        SUMMON_TICKETS.put(playerUUID, new TicketHold(level.dimension(), pos));
    }

    /**
     * The record is removed from the map first. If server is null, the record is still dropped and
     * the ticket is left to expire through its lifespan.
     */
    private static void releaseSummonTicket(MinecraftServer server, UUID playerUUID) {
        TicketHold hold = SUMMON_TICKETS.remove(playerUUID);
        if (hold == null || server == null) return;
        ServerLevel level = server.getLevel(hold.dimension());
        // A null level means the remembered dimension is no longer present, so there is nothing to
        // remove.
        if (level != null) level.getChunkSource().removeRegionTicket(SUMMON_TICKET, hold.pos(), SUMMON_TICKET_RADIUS, playerUUID);
    }

    // ── State ─────────────────────────────────────────────────────────────────

    private final static Map<UUID, UUID> LAST_DRAGON = new HashMap<>();
    /**
     * Keyed by player UUID: the dimension where that player's bound dragon was last seen.
     */
    private final static Map<UUID, ResourceKey<Level>> LAST_DRAGON_DIM = new HashMap<>();
    /**
     * Keyed by dragon UUID, unlike the other maps: the dragon's last known position, used to place
     * a chunk ticket when the dragon is not loaded.
     */
    private final static Map<UUID, Vec3> LAST_DRAGON_POS = new HashMap<>();
    /**
     * Player UUID to the one chunk ticket that player currently holds, written only by
     * acquireSummonTicket.
     */
    private final static Map<UUID, TicketHold> SUMMON_TICKETS = new HashMap<>();
    /**
     * Absolute game time at which the player's whistle cooldown ends; a missing key means there is
     * no cooldown.
     */
    private final static Map<UUID, Long> COOLDOWNS = new HashMap<>();
    /**
     * Player UUID to that player's in-flight summon; it holds at most one entry per player.
     */
    private final static Map<UUID, SummonEntry> PENDING = new HashMap<>();
    /**
     * Keyed by dragon UUID, with the value being the player it is landing next to; a newer arrival
     * of the same dragon replaces the older target.
     */
    private final static Map<UUID, UUID> ARRIVING = new HashMap<>();
    /**
     * Players whose bound dragon has died. Summons are refused until the player mounts another
     * owned dragon.
     */
    private final static Set<UUID> DEAD_BOUND_DRAGON = new HashSet<>();

    /**
     * Stored as a subtag under PlayerPersisted in the player's persistent data.
     */
    private static final String NBT_ROOT         = "dragonsofberk_whistle";
    private static final String NBT_DRAGON        = "dragon";
    private static final String NBT_DIM           = "dim";
    private static final String NBT_POS_X         = "pos_x";
    private static final String NBT_POS_Y         = "pos_y";
    private static final String NBT_POS_Z         = "pos_z";
    private static final String NBT_DEAD          = "dead";
    /**
     * Saved as an absolute game time rather than ticks remaining, so loadBinding can compare it
     * with the current time.
     */
    private static final String NBT_COOLDOWN      = "cooldown_until";

    /**
     * Immutable. tick and retry return new copies, which PENDING.replaceAll and PENDING.put store
     * in place of the old entry.
     */
    private record SummonEntry(UUID dragonUUID, ResourceKey<Level> dragonDim, int ticksRemaining, int retriesLeft) {
        /**
         * New summons start with the full MAX_APPLY_RETRIES budget.
         */
        SummonEntry(UUID dragonUUID, ResourceKey<Level> dragonDim, int ticksRemaining) {
            this(dragonUUID, dragonDim, ticksRemaining, MAX_APPLY_RETRIES);
        }
        SummonEntry tick()  { return new SummonEntry(dragonUUID, dragonDim, ticksRemaining - 1, retriesLeft); }
        /**
         * Restarts the timer at APPLY_RETRY_DELAY instead of the full travel time, and spends one
         * retry.
         */
        SummonEntry retry() { return new SummonEntry(dragonUUID, dragonDim, APPLY_RETRY_DELAY, retriesLeft - 1); }
    }

    // ── Persist players data ──────────────────────────────────────────────────────

    private static CompoundTag whistleTag(ServerPlayer player) {
        // getCompound returns a new empty tag when the key is absent, so each level is put back
        // into its parent; otherwise writes to it would be lost.
        CompoundTag root = player.getPersistentData();
        CompoundTag persisted = root.getCompound("PlayerPersisted");
        if (!root.contains("PlayerPersisted")) root.put("PlayerPersisted", persisted);
        CompoundTag data = persisted.getCompound(NBT_ROOT);
        if (!persisted.contains(NBT_ROOT)) persisted.put(NBT_ROOT, data);
        return data;
    }

    /**
     * Copies this player's in-memory binding into NBT. The cooldown and dragon keys are removed
     * when no value is held, while the dimension and position keys are written only when a value
     * is present.
     */
    private static void saveBinding(ServerPlayer player) {
        UUID    playerUUID = player.getUUID();
        CompoundTag data = whistleTag(player);
        Long cooldownUntil = COOLDOWNS.get(playerUUID);
        if (cooldownUntil == null) data.remove(NBT_COOLDOWN);
        else data.putLong(NBT_COOLDOWN, cooldownUntil);
        UUID dragonUUID = LAST_DRAGON.get(playerUUID);
        if (dragonUUID == null) data.remove(NBT_DRAGON);
        else data.putUUID(NBT_DRAGON, dragonUUID);
        ResourceKey<Level> dim = LAST_DRAGON_DIM.get(playerUUID);
        if (dim != null) data.putString(NBT_DIM, dim.location().toString());
        // The position map is keyed by dragon UUID, so a player with no bound dragon has no
        // position to save.
        Vec3 pos = dragonUUID == null ? null : LAST_DRAGON_POS.get(dragonUUID);
        if (pos != null) {
            data.putDouble(NBT_POS_X, pos.x);
            data.putDouble(NBT_POS_Y, pos.y);
            data.putDouble(NBT_POS_Z, pos.z);
        }
        // Always written, so a false value overwrites an earlier true.
        data.putBoolean(NBT_DEAD, DEAD_BOUND_DRAGON.contains(playerUUID));
    }

    /**
     * Rebuilds the in-memory maps for this player from NBT; it is called on login, after logout
     * has cleared them.
     */
    private static void loadBinding(ServerPlayer player) {
        UUID playerUUID = player.getUUID();
        CompoundTag data = whistleTag(player);
        if (data.contains(NBT_COOLDOWN)) {
            long cooldownUntil = data.getLong(NBT_COOLDOWN);
            // A cooldown that has already expired is dropped. For example, with a saved value of
            // 5000 and a game time of 6000, nothing is restored.
            if (cooldownUntil > player.serverLevel().getGameTime()) COOLDOWNS.put(playerUUID, cooldownUntil);
        }
        // Without a saved dragon, the dimension, position and dead flag are not restored either.
        if (!data.hasUUID(NBT_DRAGON)) return;
        UUID dragonUUID = data.getUUID(NBT_DRAGON);
        LAST_DRAGON.put(playerUUID, dragonUUID);
        if (data.contains(NBT_DIM)) {
            // tryParse yields null for a malformed id, in which case the dimension is skipped and
            // the summon later reports not_found.
            ResourceLocation dimId = ResourceLocation.tryParse(data.getString(NBT_DIM));
            if (dimId != null) LAST_DRAGON_DIM.put(playerUUID, ResourceKey.create(Registries.DIMENSION, dimId));
        }
        // Only pos_x is checked. A missing Y or Z reads as 0, the default of getDouble.
        if (data.contains(NBT_POS_X)) LAST_DRAGON_POS.put(dragonUUID, new Vec3(data.getDouble(NBT_POS_X), data.getDouble(NBT_POS_Y), data.getDouble(NBT_POS_Z)));
        if (data.getBoolean(NBT_DEAD)) DEAD_BOUND_DRAGON.add(playerUUID);
    }

    // ── Events ────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Client-side players are ignored because the binding state exists only on the server.
        if (event.getEntity() instanceof ServerPlayer player) loadBinding(player);
    }

    /**
     * Only a server player mounting or dismounting a flying rideable dragon they own is recorded.
     * The dragon's position is refreshed on both, but the binding changes only on mount.
     */
    @SubscribeEvent
    public static void onMount(EntityMountEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getEntityBeingMounted() instanceof ADragonBase dragon)) return;
        if (!(dragon instanceof ADragonBaseFlyingRideable)) return;
        // The player's UUID is the receiver, so a dragon with a null owner simply fails the check.
        if (!player.getUUID().equals(dragon.getOwnerUUID())) return;
        LAST_DRAGON_POS.put(dragon.getUUID(), dragon.position());
        // Dismounting keeps the existing binding and persists the fresh position just stored.
        if (event.isDismounting()) {
            saveBinding(player);
            return;
        }
        LAST_DRAGON.put(player.getUUID(), dragon.getUUID());
        LAST_DRAGON_DIM.put(player.getUUID(), dragon.level().dimension());
        // Mounting an owned dragon replaces the binding, so any dead mark from a previous dragon
        // no longer applies.
        DEAD_BOUND_DRAGON.remove(player.getUUID());
        saveBinding(player);
    }

    /**
     * When a dragon that some player is bound to dies, those players are marked, the summons in
     * flight for it are cancelled, and their tickets are released.
     */
    @SubscribeEvent
    public static void onDragonDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ADragonBase dragon)) return;
        // Bindings exist only on the server, so the client copy of the event is ignored.
        if (dragon.level().isClientSide()) return;
        UUID dragonUUID = dragon.getUUID();
        MinecraftServer server = dragon.getServer();
        if (server == null) return;

        boolean anyBound = false;
        // The whole map is scanned because more than one player entry may hold the same dragon
        // UUID.
        for (Map.Entry<UUID, UUID> e : LAST_DRAGON.entrySet()) {
            if (!e.getValue().equals(dragonUUID)) continue;
            anyBound = true;
            DEAD_BOUND_DRAGON.add(e.getKey());
            ServerPlayer bound = server.getPlayerList().getPlayer(e.getKey());
            // Offline players are still marked in memory, but their NBT is not written here.
            if (bound != null) saveBinding(bound);
        }
        // A dragon nobody is bound to leaves all state untouched.
        if (!anyBound) return;
        LAST_DRAGON_POS.remove(dragonUUID);
        LOGGER.info("[onDragonDeath] dragon {} marked dead", dragonUUID);

        // Keys are gathered first so that PENDING is not modified while it is being iterated.
        List<UUID> cancelled = new ArrayList<>();
        for (Map.Entry<UUID, SummonEntry> e : PENDING.entrySet())
            if (e.getValue().dragonUUID().equals(dragonUUID)) cancelled.add(e.getKey());
        for (UUID playerUUID : cancelled) {
            PENDING.remove(playerUUID);
            // ARRIVING is keyed by dragon, so removing by the dead dragon's UUID clears its
            // arrival, if any.
            ARRIVING.remove(dragonUUID);
            releaseSummonTicket(server, playerUUID);
            ServerPlayer p = server.getPlayerList().getPlayer(playerUUID);
            if (p != null) p.sendSystemMessage(Component.translatable("dragonsofberk.whistle.dead").withStyle(ChatFormatting.RED));
        }
    }

    /**
     * Starts summoning the player's bound dragon.
     */
    public static void requestSummon(ServerPlayer player) {
        UUID playerUUID = player.getUUID();
        // Game time is the clock used for cooldowns, so expiry survives logouts once it is saved.
        long now = player.serverLevel().getGameTime();

        // ── Already riding a dragon ──
        if (player.getVehicle() instanceof ADragonBase) {
            // A player already riding a dragon is refused before any state is checked or changed.
            player.sendSystemMessage(
                Component.translatable("dragonsofberk.whistle.already_riding").withStyle(ChatFormatting.YELLOW));
            return;
        }
        // ── Pending ──
        if (PENDING.containsKey(playerUUID)) {
            // Only one summon per player can be in flight, so a second press is rejected rather
            // than restarting the timer.
            player.sendSystemMessage(
                Component.translatable("dragonsofberk.whistle.already_on_way").withStyle(ChatFormatting.YELLOW));
            return;
        }
        // ── Cooldown ──
        long expiresAt = COOLDOWNS.getOrDefault(playerUUID, 0L);
        if (now < expiresAt) {
            // Rounds up to whole seconds. 21 ticks left gives (21+19)/20 = 2, and 20 ticks gives
            // 1, so the message never shows 0 while the cooldown is active.
            long remaining = (expiresAt - now + 19) / 20;
            player.sendSystemMessage(
                Component.translatable("dragonsofberk.whistle.cooldown", remaining).withStyle(ChatFormatting.RED));
            return;
        }
        // ── Already bound? ──
        UUID dragonUUID = LAST_DRAGON.get(playerUUID);
        // The player has never mounted an owned flying rideable dragon in a session that was
        // saved.
        if (dragonUUID == null) {
            player.sendSystemMessage(Component.translatable("dragonsofberk.whistle.never_ridden").withStyle(ChatFormatting.RED));
            return;
        }
        // ── Bound dragon died? ──
        if (DEAD_BOUND_DRAGON.contains(playerUUID)) {
            // Checked after the binding lookup, so the dead message takes priority over the entity
            // search.
            player.sendSystemMessage(Component.translatable("dragonsofberk.whistle.dead").withStyle(ChatFormatting.RED));
            return;
        }
        // ── Already pending ──
        for (SummonEntry other : PENDING.values()) {
            if (other.dragonUUID().equals(dragonUUID)) {
                player.sendSystemMessage(Component.translatable("dragonsofberk.whistle.already_summoned").withStyle(ChatFormatting.RED));
                return;
            }
        }
        // ── Try to find the dragon entity ──
        MinecraftServer server = player.getServer();
        // Every loaded level is searched, since the dragon may be in any dimension.
        ServerLevel dragonLevel = findDragonLevel(server, dragonUUID);

        if (dragonLevel != null) {
            // findDragonLevel already matched an ADragonBase here, but the lookup is repeated and
            // a null result is still handled.
            ADragonBase dragon = (ADragonBase) dragonLevel.getEntity(dragonUUID);
            if (dragon == null) { player.sendSystemMessage(Component.translatable("dragonsofberk.whistle.not_found").withStyle(ChatFormatting.RED)); return; }
            // Ownership can change after binding, so it is rechecked against the live entity.
            if (!playerUUID.equals(dragon.getOwnerUUID())) { player.sendSystemMessage(Component.translatable("dragonsofberk.whistle.not_yours").withStyle(ChatFormatting.RED)); return; }
            if (dragon.isDeadOrDying())                    { player.sendSystemMessage(Component.translatable("dragonsofberk.whistle.dead").withStyle(ChatFormatting.RED)); return; }
            if (!dragon.getPassengers().isEmpty())         { player.sendSystemMessage(Component.translatable("dragonsofberk.whistle.being_ridden").withStyle(ChatFormatting.RED)); return; }

            // Checked before the sound and cooldown, so a player with no reachable spot does not
            // spend the cooldown.
            if (findSpawnPosition(player) == null) {
                player.sendSystemMessage(Component.translatable("dragonsofberk.whistle.cannot_reach_here").withStyle(ChatFormatting.RED));
                return;
            }

            player.level().playSound(null, player.blockPosition(),
                SoundEvents.NOTE_BLOCK_FLUTE.value(), SoundSource.PLAYERS, 1.0f, 1.2f);
            // The cooldown starts as soon as the whistle is accepted, not when the dragon arrives.
            COOLDOWNS.put(playerUUID, now + COOLDOWN_TICKS);

            // Cross-dimension summons always go through PENDING, even when the coordinates are
            // close.
            boolean crossDim = !dragonLevel.dimension().equals(player.level().dimension());

            // Example: a same-dimension dragon 50 blocks away gives 2500, which is above 225 and
            // at most 10000, so it is teleported to a spawn spot at once; at 10 blocks (100) it
            // just starts arriving from where it stands.
            if (!crossDim && dragon.distanceToSqr(player) <= NEARBY_DISTANCE_SQ) {
                if (dragon.distanceToSqr(player) <= FOLLOW_PATHFIND_SQ) {
                    setupArriving(dragon, dragon.position(), player);
                } else {
                    // Outdoor spots use a random angle, so this second call can pick a different
                    // point or fail even though the check above passed.
                    Vec3 spawnPos = findSpawnPosition(player);
                    if (spawnPos == null) {
                        player.sendSystemMessage(Component.translatable("dragonsofberk.whistle.cannot_reach_here").withStyle(ChatFormatting.RED));
                        return;
                    }
                    dragon.teleportTo(spawnPos.x, spawnPos.y, spawnPos.z);
                    setupArriving(dragon, spawnPos, player);
                }
                player.sendSystemMessage(Component.translatable("dragonsofberk.whistle.arriving").withStyle(ChatFormatting.GREEN));
                return;
            }

            // A dragon that will travel is frozen in place: sitting and not following, until
            // applyArrival moves it.
            dragon.setIsDragonFollowing(false);
            dragon.setIsDragonSitting(true);
            int travelTime = crossDim ? TRAVEL_CROSS_DIM : TRAVEL_SAME_DIM;
            PENDING.put(playerUUID, new SummonEntry(dragonUUID, dragonLevel.dimension(), travelTime));
            // The ticket keeps the dragon's chunk loaded for the whole travel time, so
            // applyArrival can find it by UUID.
            acquireSummonTicket(dragonLevel, playerUUID, dragon.chunkPosition());

            LOGGER.info("[requestSummon] player={} crossDim={} dragonPos=({},{},{}) ticket={}",
                player.getName().getString(), crossDim,
                (int)dragon.getX(), (int)dragon.getY(), (int)dragon.getZ(),
                dragon.chunkPosition());

            // The message only tells the player which travel time applies; the timer itself was
            // set above.
            Component msg = crossDim
                ? Component.translatable("dragonsofberk.whistle.on_way_cross_dim").withStyle(ChatFormatting.GREEN)
                : Component.translatable("dragonsofberk.whistle.on_way_same_dim").withStyle(ChatFormatting.GREEN);
            player.sendSystemMessage(msg);
            return;
        }

        // ── Dragon not loaded ──
        ResourceKey<Level> knownDim = LAST_DRAGON_DIM.get(playerUUID);
        // Without a remembered dimension there is no level in which to load the dragon.
        if (knownDim == null) {
            player.sendSystemMessage(Component.translatable("dragonsofberk.whistle.not_found").withStyle(ChatFormatting.RED));
            return;
        }

        // As in the loaded case, this is checked before the sound and cooldown.
        if (findSpawnPosition(player) == null) {
            player.sendSystemMessage(Component.translatable("dragonsofberk.whistle.cannot_reach_here").withStyle(ChatFormatting.RED));
            return;
        }

        player.level().playSound(null, player.blockPosition(),
            SoundEvents.NOTE_BLOCK_FLUTE.value(), SoundSource.PLAYERS, 1.0f, 1.2f);
        // Set here as well because the unloaded path returns through the end of the method.
        COOLDOWNS.put(playerUUID, now + COOLDOWN_TICKS);

        // Ticket the dragon's last known chunk in its remembered dimension
        Vec3 lastPos = LAST_DRAGON_POS.get(dragonUUID);
        // With a last position, the dragon's chunk is ticketed so the entity loads before the
        // timer runs out.
        if (lastPos != null) {
            ServerLevel dragonLevelTicketed = server.getLevel(knownDim);
            if (dragonLevelTicketed != null) {
                // containing floors each coordinate to the enclosing block, so a dragon last seen
                // at x = -0.5 is placed in block -1 and chunk -1.
                ChunkPos chunkPos = new ChunkPos(BlockPos.containing(lastPos));
                acquireSummonTicket(dragonLevelTicketed, playerUUID, chunkPos);
                LOGGER.info("[requestSummon] dragon chunk unloaded: ticket {} in dim {}",
                    chunkPos, knownDim.location());
            }
        } else {
            // Without a position no ticket is placed, and the arrival depends on the dragon's
            // chunk being loaded for another reason.
            LOGGER.warn("[requestSummon] dragon {} has no known position — summon attempted blind",
                dragonUUID);
        }

        // The cross-dimension decision uses the remembered dimension, since the entity itself was
        // not found.
        boolean crossDim = !knownDim.equals(player.level().dimension());
        int travelTime   = crossDim ? TRAVEL_CROSS_DIM : TRAVEL_SAME_DIM;
        // applyArrival will look the dragon up in knownDim and retry if its entity has not loaded
        // yet.
        PENDING.put(playerUUID, new SummonEntry(dragonUUID, knownDim, travelTime));

        Component msg2 = crossDim
            ? Component.translatable("dragonsofberk.whistle.on_way_cross_dim").withStyle(ChatFormatting.GREEN)
            : Component.translatable("dragonsofberk.whistle.on_way_same_dim").withStyle(ChatFormatting.GREEN);
        player.sendSystemMessage(msg2);
    }

    // ── Teleport to player ────────────────────────────────────────────────────

    /**
     * Teleports the owner's bound dragon to {@code target}.
     * The dragon arrives near the target, then lands and sits next to it.
     * Works from any dimension; cross-dim uses {@code changeDimension} to preserve UUID.
     * Player is NOT moved.
     */
    public static void teleportDragonToPlayer(ServerPlayer owner, ServerPlayer target) {
        // Unlike requestSummon, there are no checks for cooldown, pending summons, the dead mark
        // or a dying dragon.
        UUID ownerUUID = owner.getUUID();
        UUID dragonUUID = LAST_DRAGON.get(ownerUUID);
        if (dragonUUID == null) { owner.sendSystemMessage(Component.translatable("dragonsofberk.whistle.never_ridden").withStyle(ChatFormatting.RED)); return; }

        MinecraftServer server = owner.getServer();
        // The dragon's current level is found by searching, not taken from LAST_DRAGON_DIM.
        ServerLevel dragonLevel = findDragonLevel(server, dragonUUID);
        // Unloaded dragon: the chunk is only ticketed, and the owner is told to try again. No
        // PENDING entry is made, so the timer path never picks this up.
        if (dragonLevel == null) {
            ResourceKey<Level> knownDim = LAST_DRAGON_DIM.get(ownerUUID);
            Vec3 lastPos = LAST_DRAGON_POS.get(dragonUUID);
            if (knownDim != null && lastPos != null) {
                ServerLevel knownLevel = server.getLevel(knownDim);
                if (knownLevel == null) { owner.sendSystemMessage(Component.translatable("dragonsofberk.whistle.not_found").withStyle(ChatFormatting.RED)); return; }
                // The ticket makes the dragon's chunk load, so a later call can find it through
                // findDragonLevel.
                acquireSummonTicket(knownLevel, ownerUUID, new ChunkPos(BlockPos.containing(lastPos)));
                owner.sendSystemMessage(Component.translatable("dragonsofberk.whistle.not_found_retry").withStyle(ChatFormatting.RED));
            } else {
                owner.sendSystemMessage(Component.translatable("dragonsofberk.whistle.not_found").withStyle(ChatFormatting.RED));
            }
            return;
        }

        Entity entity = dragonLevel.getEntity(dragonUUID);
        // The level had the entity a moment ago, so a miss here is reported as retryable.
        if (!(entity instanceof ADragonBase dragon)) { owner.sendSystemMessage(Component.translatable("dragonsofberk.whistle.not_found_retry").withStyle(ChatFormatting.RED)); return; }
        if (!ownerUUID.equals(dragon.getOwnerUUID())) { owner.sendSystemMessage(Component.translatable("dragonsofberk.whistle.not_yours").withStyle(ChatFormatting.RED)); return; }
        if (!dragon.getPassengers().isEmpty()) { owner.sendSystemMessage(Component.translatable("dragonsofberk.whistle.being_ridden").withStyle(ChatFormatting.RED)); return; }

        // Spawn dragon near the target; fall back to 10 blocks above it
        Vec3 spawnPos = findSpawnPosition(target);
        // The fallback point is used without any air check.
        if (spawnPos == null) spawnPos = new Vec3(target.getX(), target.getY() + 10.0, target.getZ());
        ServerLevel targetLevel = target.serverLevel();

        // The comparison is with the target's level, not the owner's, because the dragon goes to
        // the target.
        boolean crossDim = !dragonLevel.dimension().equals(targetLevel.dimension());

        if (crossDim) {
            // changeDimension handles the UUID-preserving transfer across dims
            DimensionTransition transition = new DimensionTransition(
                targetLevel, spawnPos, Vec3.ZERO, dragon.getYRot(), dragon.getXRot(), DimensionTransition.DO_NOTHING);
            // changeDimension returns the entity in the new level, or null. State is updated only
            // when that entity is a dragon.
            Entity newEntity = dragon.changeDimension(transition);
            if (newEntity instanceof ADragonBase newDragon) {
                LAST_DRAGON_DIM.put(ownerUUID, targetLevel.dimension());
                LAST_DRAGON_POS.put(newDragon.getUUID(), spawnPos);
                setupArriving(newDragon, spawnPos, target);
            }
        } else {
            // Same dim: respawn a fresh copy of the dragon at the spawn position
            ADragonBase arrived = respawnAt(dragon, dragonLevel, spawnPos);
            // Recorded right away so that a ticket placed before the next 100-tick refresh uses
            // the new spot.
            LAST_DRAGON_POS.put(arrived.getUUID(), spawnPos);
            setupArriving(arrived, spawnPos, target);
        }

        // Any whistle summon still travelling for this owner is cancelled, since the dragon has
        // already been moved.
        PENDING.remove(ownerUUID);
        // Releases both the ticket of a cancelled summon and the one placed by an earlier unloaded
        // call.
        releaseSummonTicket(server, ownerUUID);
        // LAST_DRAGON unchanged — the UUID is the same regardless of entity replacement.
        saveBinding(owner);
        owner.sendSystemMessage(Component.translatable("dragonsofberk.whistle.teleported").withStyle(ChatFormatting.GREEN));
        // The target gets its own message only when it is a different player from the owner.
        if (!owner.getUUID().equals(target.getUUID()))
            target.sendSystemMessage(Component.translatable("dragonsofberk.whistle.other_arriving", owner.getName().getString()).withStyle(ChatFormatting.GREEN));
    }

    // ── Server tick ───────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // This handler runs once per server tick, after the tick, and drives all summon timers and
        // arrivals.
        MinecraftServer server = event.getServer();

        // Every 100 ticks (5 seconds), the position and dimension of each loaded bound dragon are
        // refreshed, and the bindings of online owners are saved.
        if (server.getTickCount() % 100 == 0) {
            for (Map.Entry<UUID, UUID> e : LAST_DRAGON.entrySet()) {
                ADragonBase d = findDragon(server, e.getValue());
                if (d != null) {
                    // Dragons that are not loaded keep their previous values, so the last known
                    // spot stays usable for tickets.
                    LAST_DRAGON_POS.put(e.getValue(), d.position());
                    LAST_DRAGON_DIM.put(e.getKey(), d.level().dimension());
                }
                ServerPlayer owner = server.getPlayerList().getPlayer(e.getKey());
                if (owner != null) saveBinding(owner);
            }
        }
        // Once a second, each ticket follows its dragon. If the dragon has moved to another chunk,
        // the ticket is moved there. This changes SUMMON_TICKETS, not PENDING, during the loop.
        if (server.getTickCount() % 20 == 0 && !PENDING.isEmpty()) {
            for (Map.Entry<UUID, SummonEntry> e : PENDING.entrySet()) {
                // Entries without a ticket, such as a blind summon with no known position, are
                // skipped.
                TicketHold hold = SUMMON_TICKETS.get(e.getKey());
                if (hold == null) continue;
                ADragonBase dragon = findDragon(server, e.getValue().dragonUUID());
                if (dragon == null) continue;
                ChunkPos current = dragon.chunkPosition();
                // The level is a ServerLevel because the dragon was found through the server's
                // levels.
                if (!current.equals(hold.pos())) acquireSummonTicket((ServerLevel) dragon.level(), e.getKey(), current);
            }
        }

        // ── Travel timers ──
        PENDING.replaceAll((uuid, entry) -> entry.tick());

        // The list is created only when a timer has expired, so most ticks allocate nothing.
        List<UUID> due = null;
        for (Map.Entry<UUID, SummonEntry> e : PENDING.entrySet()) {
            // Timers are decremented once per tick, so a 400-tick entry reaches 0 on the 400th
            // tick after the request.
            if (e.getValue().ticksRemaining() <= 0) {
                if (due == null) due = new ArrayList<>();
                due.add(e.getKey());
            }
        }
        if (due != null) {
            for (UUID playerUUID : due) {
                // The entry is removed before applyArrival, so a retry there can put a fresh entry
                // back under the same key.
                SummonEntry entry = PENDING.remove(playerUUID);
                if (entry == null) continue;
                ServerPlayer player = server.getPlayerList().getPlayer(playerUUID);
                // If the player is offline, the summon is dropped and its ticket released.
                if (player == null) { releaseSummonTicket(server, playerUUID); continue; }
                applyArrival(player, entry);
            }
        }

        // ── Arriving dragons: stop near player, then land + sit ──
        ARRIVING.entrySet().removeIf(e -> {
            // Returning true removes the arrival. A dragon or player that cannot be found ends it.
            ADragonBase dragon = findDragon(server, e.getKey());
            if (dragon == null) return true;

            ServerPlayer player = server.getPlayerList().getPlayer(e.getValue());
            if (player == null) return true;

            // Distances are split into horizontal and vertical parts, so a dragon hovering
            // straight overhead still counts as far.
            double dx = dragon.getX() - player.getX();
            double dy = dragon.getY() - player.getY();
            double dz = dragon.getZ() - player.getZ();
            // Example: dx = 12 and dz = 16 give 400, which is not above XZ_LANDING_SQ, so the
            // dragon counts as horizontally close.
            double xzDistSq = dx*dx + dz*dz;
            double yDist = Math.abs(dy);
            // A dragon sent to another player follows no one: it is steered to that player, in
            // flight while far, on foot once landed.
            if (!dragon.isDragonFollowing() && dragon.getNavigation().isDone()
                    && (!dragon.isFlying() || xzDistSq > XZ_LANDING_SQ || yDist > Y_LANDING_DIST))
                dragon.getNavigation().moveTo(player, 1.5);

            // Still far from the player: keep the fly-wandering timer up
            if (xzDistSq > XZ_LANDING_SQ || yDist > Y_LANDING_DIST) {
                // While far, a fly-wandering value below 20 is raised to 100.
                if (dragon instanceof ADragonBaseFlyingRideable flyable && flyable.getTicksFlyWandering() < 20)
                    flyable.setTicksFlyWandering(100);
                // A far dragon stays in ARRIVING and is checked again next tick.
                return false;
            }
            // Close to the player: cut the fly-wandering timer short
            if (dragon instanceof ADragonBaseFlyingRideable flyable && flyable.getTicksFlyWandering() > 3)
                flyable.setTicksFlyWandering(3);

            // The dragon sits only once it is within 5 blocks and on the ground, by either the
            // entity's own flag or the dragon's flag.
            if (dragon.distanceToSqr(player) <= SIT_DISTANCE_SQ && (dragon.onGround() || dragon.isDragonOnGround())) {
                // Sitting and leaving ARRIVING ends the whistle's control over the dragon.
                dragon.setIsDragonSitting(true);
                return true;
            }
            return false;
        });
    }

    // ── Arrival ───────────────────────────────────────────────────────────────

    private static void applyArrival(ServerPlayer player, SummonEntry entry) {
        // Called when a summon's timer expires. It finds the dragon in its remembered level,
        // checks it again, moves it next to the player, and hands it to setupArriving.
        MinecraftServer server  = player.getServer();
        UUID            playerUUID = player.getUUID();
        // The level comes from the entry, fixed at request time, not from a fresh search.
        ServerLevel     dragonLevel = server.getLevel(entry.dragonDim());
        LOGGER.info("[applyArrival] player={} dragonUUID={} dragonDim={}",
            player.getName().getString(), entry.dragonUUID(), entry.dragonDim().location());
        // A null level means the remembered dimension is missing, so the summon ends.
        if (dragonLevel == null) {
            LOGGER.warn("[applyArrival] dragonLevel null — dimension not loaded");
            releaseSummonTicket(server, playerUUID);
            player.sendSystemMessage(Component.translatable("dragonsofberk.whistle.not_located").withStyle(ChatFormatting.RED)); return;
        }

        // Only the dragon's remembered level is searched, so a dragon that has moved elsewhere is
        // not found and falls into the retries below.
        Entity entity = dragonLevel.getEntity(entry.dragonUUID());
        LOGGER.info("[applyArrival] getEntity → {}", entity != null ? entity.getClass().getSimpleName() + " id=" + entity.getId() : "null");
        if (entity instanceof ADragonBase dragon) {
            // Ownership and passengers are checked again because they can change during the travel
            // time.
            if (!playerUUID.equals(dragon.getOwnerUUID())) { releaseSummonTicket(server, playerUUID); player.sendSystemMessage(Component.translatable("dragonsofberk.whistle.not_yours").withStyle(ChatFormatting.RED)); return; }
            if (dragon.isDeadOrDying()) {
                releaseSummonTicket(server, playerUUID);
                player.sendSystemMessage(Component.translatable("dragonsofberk.whistle.dead").withStyle(ChatFormatting.RED)); return;
            }
            if (!dragon.getPassengers().isEmpty()) {
                releaseSummonTicket(server, playerUUID);
                player.sendSystemMessage(Component.translatable("dragonsofberk.whistle.being_ridden").withStyle(ChatFormatting.RED)); return;
            }

            // The spot is recomputed for where the player stands now, not where they were when
            // they whistled.
            Vec3 spawnPos = findSpawnPosition(player);
            LOGGER.info("[applyArrival] spawnPos={}", spawnPos);
            // The message differs from requestSummon's cannot_reach_here because the player has
            // moved since the request.
            if (spawnPos == null) {
                releaseSummonTicket(server, playerUUID);
                player.sendSystemMessage(Component.translatable("dragonsofberk.whistle.cannot_reach_you").withStyle(ChatFormatting.RED)); return;
            }

            ServerLevel playerLevel = player.serverLevel();
            boolean crossDim = !dragonLevel.dimension().equals(playerLevel.dimension());
            LOGGER.info("[applyArrival] crossDim={} dragonPos=({},{},{}) playerPos=({},{},{})",
                crossDim,
                (int)dragon.getX(), (int)dragon.getY(), (int)dragon.getZ(),
                (int)player.getX(), (int)player.getY(), (int)player.getZ());
            if (crossDim) {
                // changeDimension preserves the same UUID across dimensions
                DimensionTransition transition = new DimensionTransition(
                    playerLevel, spawnPos, Vec3.ZERO, dragon.getYRot(), dragon.getXRot(), DimensionTransition.DO_NOTHING);
                // The dragon keeps its UUID across the move, so LAST_DRAGON needs no update.
                Entity newEntity = dragon.changeDimension(transition);
                LOGGER.info("[applyArrival] changeDimension → {}", newEntity != null ? "ok id=" + newEntity.getId() : "null");
                // A null result skips setupArriving, but the ticket is still released below.
                if (newEntity instanceof ADragonBase newDragon) {
                    LAST_DRAGON_DIM.put(playerUUID, playerLevel.dimension());
                    LAST_DRAGON_POS.put(newDragon.getUUID(), spawnPos);
                    setupArriving(newDragon, spawnPos, player);
                }
            } else {
                // Within one dimension, the dragon is replaced by a copy with the same UUID
                // instead of calling changeDimension.
                ADragonBase arrived = respawnAt(dragon, dragonLevel, spawnPos);
                LOGGER.info("[applyArrival] same-dim respawn → id={} pos=({},{},{})",
                    arrived.getId(), (int)arrived.getX(), (int)arrived.getY(), (int)arrived.getZ());
                LAST_DRAGON_POS.put(arrived.getUUID(), spawnPos);
                setupArriving(arrived, spawnPos, player);
            }
            // The ticket is no longer needed: the dragon now stands near the player.
            releaseSummonTicket(server, playerUUID);
            // The position just stored is saved right away.
            saveBinding(player);
            return;
        }

        // Entity not found. A dragon that died during the travel is reported as dead, with no
        // retries.
        if (DEAD_BOUND_DRAGON.contains(playerUUID)) {
            releaseSummonTicket(server, playerUUID);
            player.sendSystemMessage(Component.translatable("dragonsofberk.whistle.dead").withStyle(ChatFormatting.RED));
        }
        else if (entry.retriesLeft() > 0) {
            LOGGER.info("[applyArrival] entity null, retries left={}", entry.retriesLeft());
            // Example: an entry starting with 3 retries is re-queued with 2, 1 and then 0 retries
            // left, each 10 ticks apart; the next miss gives up.
            PENDING.put(playerUUID, entry.retry());
        }
        else {
            // After giving up, the ticket is released, so the dragon's chunk may unload again.
            LOGGER.warn("[applyArrival] dragon not found after {} retries — giving up", MAX_APPLY_RETRIES);
            releaseSummonTicket(server, playerUUID); player.sendSystemMessage(Component.translatable("dragonsofberk.whistle.not_located").withStyle(ChatFormatting.RED)); }
    }

    /**
     * Moves the dragon by making a fresh entity of the same type, loading the old one's saved data
     * into it with restoreFrom, removing the old entity and adding the copy under the same UUID.
     * Callers must use the returned dragon.
     */
    private static ADragonBase respawnAt(ADragonBase dragon, ServerLevel level, Vec3 pos) {
        float yRot = dragon.getYRot();
        // Both angles are read before the old entity is removed and then applied to the copy.
        float xRot = dragon.getXRot();

        Entity fresh = dragon.getType().create(level);
        // If the type cannot create an entity, the same dragon is simply teleported.
        if (fresh == null) { dragon.teleportTo(pos.x, pos.y, pos.z); return dragon; }

        fresh.restoreFrom(dragon);
        // The old entity is removed before the copy is added, so the UUID is never held by two
        // entities in the level.
        dragon.setRemoved(Entity.RemovalReason.CHANGED_DIMENSION);

        fresh.moveTo(pos.x, pos.y, pos.z, yRot, xRot);
        // Clears any velocity copied from the old entity, so the dragon does not drift from the
        // spawn spot.
        fresh.setDeltaMovement(Vec3.ZERO);
        level.addWithUUID(fresh);

        // The copy is always of the same type, so this normally returns the fresh entity.
        return fresh instanceof ADragonBase d ? d : dragon;
    }

    /**
     * Common setup for any dragon that just arrived via the whistle:
     * sets the right flight state and registers it in ARRIVING so the server
     * tick will land it near the player and mark it as sitting.
     */
    private static void setupArriving(ADragonBase dragon, Vec3 spawnPos, ServerPlayer player) {
        // Cleared because a travelling dragon was set sitting in requestSummon.
        dragon.setIsDragonSitting(false);
        // Its follow goals steer to its owner, so only a dragon called to its owner follows.
        dragon.setIsDragonFollowing(player.getUUID().equals(dragon.getOwnerUUID()));
        // A dragon counts as flying when it spawns more than 2 blocks above the player. An outdoor
        // spawn at the player's Y + 12 flies and gets a fly-wandering value of 200, while a ground
        // spot from the indoor ring walks.
        if (dragon instanceof ADragonRideableUtility rideable) {
            boolean spawnedAbove = spawnPos.y > player.getY() + 2.0;
            rideable.setFlying(spawnedAbove);
            if (spawnedAbove && dragon instanceof ADragonBaseFlyingRideable flyable) flyable.setTicksFlyWandering(200);
        }
        // Keyed by dragon, so the next tick starts steering it to this player.
        ARRIVING.put(dragon.getUUID(), player.getUUID());
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static Vec3 findSpawnPosition(ServerPlayer player) {
        // Returns a point for the dragon near the player, or null when none is found. The End is
        // handled first, then outdoor players, and indoor players last.
        ServerLevel level = player.serverLevel();
        BlockPos playerPos = player.blockPosition();
        int px = playerPos.getX();
        int pz = playerPos.getZ();
        int py = playerPos.getY();

        // In the End, the dragon spawns 30 blocks straight above the player, capped below the
        // build limit, with no check for free blocks.
        if (level.dimension().equals(Level.END)) {
            // In the End, spawn directly above the player.
            int spawnY = Math.min(py + 30, level.getMaxBuildHeight() - 2);
            return new Vec3(px, spawnY, pz);
        }

        // MOTION_BLOCKING gives the first Y above the column's top blocking block at the player's
        // X and Z.
        int surfaceY  = level.getHeight(Heightmap.Types.MOTION_BLOCKING, px, pz);
        // Example: with a surface Y of 70, a player at Y 67 counts as outdoor, while Y 66 counts
        // as indoor.
        boolean outdoor = py >= surfaceY - 3;

        if (outdoor) {
            // A random angle on each call, so two calls can return different points.
            double angle = level.getRandom().nextDouble() * 2 * Math.PI;
            // Example: an angle of 0 gives offsets (22, 0), and an angle of π/4 gives round(15.56)
            // = 16 on both axes.
            int offsetX = (int) Math.round(Math.cos(angle) * SPAWN_XZ_OFFSET);
            int offsetZ = (int) Math.round(Math.sin(angle) * SPAWN_XZ_OFFSET);
            int tx = px + offsetX;
            int tz = pz + offsetZ;

            // Start just above the player, then scan upward for two free blocks
            int spawnY = Math.min(py + 12, level.getMaxBuildHeight() - 2);
            // The scan starts 12 blocks above the player's feet at the offset column.
            BlockPos pos = new BlockPos(tx, spawnY, tz);
            // At most 32 blocks are scanned upward, and never past two below the build limit.
            int maxY = Math.min(spawnY + 32, level.getMaxBuildHeight() - 2);
            // The dragon needs two air blocks stacked on top of each other.
            while (spawnY < maxY && (!level.getBlockState(pos).isAir() || !level.getBlockState(pos.above()).isAir())) {
                spawnY++;
                pos = new BlockPos(tx, spawnY, tz);
            }
            // Checked again because the loop can stop at maxY while the spot is still blocked.
            if (level.getBlockState(pos).isAir() && level.getBlockState(pos.above()).isAir())
                return new Vec3(tx + 0.5, spawnY, tz + 0.5);

            // The outdoor case never falls back to the indoor ring.
            return null;

        } else
            return findOutdoorSpawnPos(level, px, py, pz);
    }

    /**
     * Fallback for indoor players: checks 8 columns on a ring RADIUS blocks
     * around the player and returns the first one that has a solid, non-fluid
     * surface and is at most {@link #MAX_OUTDOOR_Y_DELTA} blocks away in Y.
     * Returns null if no suitable spot is found.
     */
    private static Vec3 findOutdoorSpawnPos(ServerLevel level, int px, int py, int pz) {
        // Fixed radius of the ring of candidate columns around an indoor player.
        final int RADIUS = 30; // LOOKING FOR A SPAWN POS 30 BLOCKS AROUND YOU

        // Sample 8 evenly-spaced points on a ring at 30 blocks
        for (int i = 0; i < 8; i++) {
            // The eight angles are 0, 45, 90 degrees and so on, up to 315.
            double angle = (i * Math.PI / 4.0);
            // X uses sine and Z uses cosine, so i = 0 gives (px, pz + 30) and i = 2 gives (px +
            // 30, pz).
            int tx = px + (int) Math.round(Math.sin(angle) * RADIUS);
            int tz = pz + (int) Math.round(Math.cos(angle) * RADIUS);
            // The surface Y of the candidate column, which becomes the dragon's standing height.
            int ty = level.getHeight(Heightmap.Types.MOTION_BLOCKING, tx, tz);
            // Columns whose top is at the floor or ceiling of the world are skipped, such as a
            // column with no blocks at all.
            if (ty <= level.getMinBuildHeight() + 1 || ty >= level.getMaxBuildHeight() - 2) continue;
            // Example: a player at Y 40 rejects a column whose surface is at 61, since the gap is
            // 21.
            if (Math.abs(ty - py) > MAX_OUTDOOR_Y_DELTA) continue;
            // The block under the standing spot must be solid and contain no fluid, so a water
            // surface is rejected.
            BlockState ground = level.getBlockState(new BlockPos(tx, ty - 1, tz));
            // Candidates are tried in a fixed order from i = 0, so an unchanged world always gives
            // the same result.
            if (ground.getFluidState().isEmpty() && ground.isSolid()) return new Vec3(tx + 0.5, ty, tz + 0.5);
        }
        return null;
    }

    /**
     * Queries each level by UUID. Only entities that are loaded can be found.
     */
    private static ServerLevel findDragonLevel(MinecraftServer server, UUID dragonUUID) {
        for (ServerLevel level : server.getAllLevels())
            if (level.getEntity(dragonUUID) instanceof ADragonBase) return level;
        return null;
    }

    /**
     * The same search as findDragonLevel, but it returns the entity instead of its level.
     */
    private static ADragonBase findDragon(MinecraftServer server, UUID dragonUUID) {
        for (ServerLevel level : server.getAllLevels()) {
            Entity e = level.getEntity(dragonUUID);
            if (e instanceof ADragonBase dragon) return dragon;
        }
        return null;
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        UUID uuid = player.getUUID();
        // Saved before the maps are cleared, so loadBinding can restore everything at the next
        // login.
        saveBinding(player);
        // The player's ticket is dropped, so a dragon that has not yet arrived may unload.
        releaseSummonTicket(player.getServer(), uuid);
        UUID dragonUUID = LAST_DRAGON.remove(uuid);
        // The position map is keyed by dragon, so the dragon's UUID is needed to remove its entry.
        if (dragonUUID != null) LAST_DRAGON_POS.remove(dragonUUID);
        LAST_DRAGON_DIM.remove(uuid);
        COOLDOWNS.remove(uuid);
        // A pending summon is discarded, and the dragon stays sitting where requestSummon left it.
        PENDING.remove(uuid);
        DEAD_BOUND_DRAGON.remove(uuid);
        // Arrivals heading to this player are removed by value, since ARRIVING is keyed by dragon.
        ARRIVING.values().removeIf(uuid::equals);
    }

    /**
     * The maps are static, so they would otherwise carry over to the next server started in the
     * same process.
     */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        LAST_DRAGON.clear();
        LAST_DRAGON_DIM.clear();
        LAST_DRAGON_POS.clear();
        // Only the records are dropped here, with no ticket removal, since the server's levels
        // have already stopped.
        SUMMON_TICKETS.clear();
        COOLDOWNS.clear();
        PENDING.clear();
        ARRIVING.clear();
        DEAD_BOUND_DRAGON.clear();
    }
}
