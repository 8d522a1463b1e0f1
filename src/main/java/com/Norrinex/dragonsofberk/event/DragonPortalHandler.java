/*
 * Keeps players and the dragons they ride together when either one changes dimension or teleports.
 * It also adds dragon behaviour for player death, grab escapes, logout and lightning. A mounted
 * player's own cross-dimension travel is cancelled. A player who mounted or dismounted a dragon a
 * few ticks before travelling has that dragon stashed when travel starts; once the dimension
 * change lands, the dragon is moved to the player's arrival spot and remounted. A per-tick
 * recovery map then retries the remount, teleporting the player to the dragon or the dragon to the
 * player. Moves this code makes itself are tagged in IN_DRAGON_TP so the travel and change
 * handlers skip them, and the per-player maps are emptied on logout and server stop.
 */
package com.Norrinex.dragonsofberk.event;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.GAME)
public class DragonPortalHandler {

    public static final Logger LOGGER = LogManager.getLogger("DragonPortal");

    // playerUUID -> dragonUUID, stashed at portal-entry to follow through the dim change.
    private static final Map<UUID, UUID> PENDING_DRAGON_FOLLOW = new HashMap<>();

    // playerUUID -> last dragon mounted, kept briefly so a TravelToDimension arriving
    // shortly after the mount can still be matched to the dragon.
    private record MountMemory(UUID dragonUUID, long tick) {}
    /**
     * Written by onEntityMount and read by onEntityTravelToDimension; it is cleared on every
     * dimension change and on logout, so a stale entry doesn't outlive the next dimension change.
     */
    private static final Map<UUID, MountMemory> LAST_MOUNTED_DRAGON = new HashMap<>();
    /**
     * Window in game ticks between the mount record and the travel: mounting at game time 1000
     * still matches a travel at 1005 (difference 5, not above 5), but not one at 1006.
     */
    private static final long RECENT_RIDE_TICKS = 5;

    // Minimum portal cooldown given to entities moved across dimensions here.
    private static final int TRANSFERRED_PORTAL_COOLDOWN = 300;

    /**
     * While a player's UUID is present, onEntityTravelToDimension and onPlayerChangedDimension
     * return early, so a teleport this code makes is not treated as a portal trip.
     */
    private static final Set<UUID> IN_DRAGON_TP =
            Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Must be paired with unmarkPlayerDragonTp, as the recovery does in a finally block; a player
     * left marked has every later dimension change ignored here until logout or server stop.
     */
    public static void markPlayerDragonTp(UUID playerUUID) {
        IN_DRAGON_TP.add(playerUUID);
    }

    public static void unmarkPlayerDragonTp(UUID playerUUID) {
        IN_DRAGON_TP.remove(playerUUID);
    }

    /**
     * Only raises the cooldown, never lowers it: 100 becomes 300, while 500 stays 500.
     */
    public static void armPortalCooldown(Entity entity) {
        if (entity.getPortalCooldown() < TRANSFERRED_PORTAL_COOLDOWN) {
            entity.setPortalCooldown(TRANSFERRED_PORTAL_COOLDOWN);
        }
    }

    // Pending remounts, polled every server tick until the player rides again or attempts run out.
    private record RideRecovery(UUID dragonUUID, int ticksLeft, int attemptsLeft) {}
    /**
     * A ConcurrentHashMap, since the tick handler calls put on it from inside removeIf over its
     * entry set, and this map's iterators are weakly consistent. There is one entry per player, so
     * a new schedule replaces the old one.
     */
    private static final Map<UUID, RideRecovery> RIDE_RECOVERY = new ConcurrentHashMap<>();
    /**
     * Initial wait: ticksLeft counts down 6, 5, …, 1 over six ticks, and the dragon lookup runs on
     * the seventh tick after scheduling.
     */
    private static final int RIDE_RECOVERY_DELAY = 6;
    /**
     * Retries after a failed lookup: with 3, the dragon is searched for up to four times, each
     * retry after another countdown from 10, before the entry is dropped.
     */
    private static final int RIDE_RECOVERY_ATTEMPTS = 3;

    /**
     * Replaces any pending recovery for the player, so rescheduling resets both counters.
     */
    public static void scheduleRideRecovery(UUID playerUUID, UUID dragonUUID) {
        RIDE_RECOVERY.put(playerUUID, new RideRecovery(dragonUUID, RIDE_RECOVERY_DELAY, RIDE_RECOVERY_ATTEMPTS));
    }

    @SubscribeEvent
    public static void onServerTickRideRecovery(net.neoforged.neoforge.event.tick.ServerTickEvent.Post event) {
        if (RIDE_RECOVERY.isEmpty()) return;
        var server = event.getServer();
        // Each entry is advanced once per tick; returning true drops it, returning false keeps it
        // for the next tick.
        RIDE_RECOVERY.entrySet().removeIf(e -> {
            var player = server.getPlayerList().getPlayer(e.getKey());
            if (player == null) return true; // offline -> nothing to re-arm now
            if (player.isPassenger()) return true; // already riding -> done
            var rec = e.getValue();
            if (rec.ticksLeft() > 0) {
                // The entries removeIf hands out cannot be set, so the map itself takes the new
                // value; removeIf then keeps the key, as false is returned.
                RIDE_RECOVERY.put(e.getKey(), new RideRecovery(rec.dragonUUID(), rec.ticksLeft() - 1, rec.attemptsLeft()));
                return false;
            }
            // Every level is searched, because a dragon is found by UUID only in the level that
            // currently holds it, and that may differ from the player's level.
            com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase dragon = null;
            for (net.minecraft.server.level.ServerLevel lvl : server.getAllLevels()) {
                net.minecraft.world.entity.Entity entity = lvl.getEntity(rec.dragonUUID());
                if (entity instanceof com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase d) {
                    dragon = d;
                    break;
                }
            }
            if (dragon == null) {
                if (rec.attemptsLeft() > 0) {
                    LOGGER.info("[dragonPortal] recovery: dragon {} not found yet, retrying ({} left)", rec.dragonUUID(), rec.attemptsLeft());
                    RIDE_RECOVERY.put(e.getKey(), new RideRecovery(rec.dragonUUID(), 10, rec.attemptsLeft() - 1));
                    return false;
                }
                LOGGER.warn("[dragonPortal] recovery: dragon {} not found in any dimension, giving up", rec.dragonUUID());
                return true;
            }
            // Across dimensions the player is moved to the dragon, not the dragon to the player.
            // The tag is set so the resulting dimension change isn't taken for a portal trip.
            if (dragon.level() != player.level()) {
                var dragonLevel = (net.minecraft.server.level.ServerLevel) dragon.level();
                markPlayerDragonTp(player.getUUID());
                boolean tp;
                try {
                    // The empty relative-movement set makes the coordinates absolute; the player
                    // takes the dragon's yaw but keeps their own pitch.
                    tp = player.teleportTo(dragonLevel, dragon.getX(), dragon.getY(), dragon.getZ(),
                            java.util.Set.of(), dragon.getYRot(), player.getXRot());
                } finally {
                    unmarkPlayerDragonTp(player.getUUID());
                }
                LOGGER.info("[dragonPortal] recovery: teleported player {} to dragon's dimension {} -> {}",
                        player.getName().getString(), dragonLevel.dimension().location(), tp);
                // A failed teleport drops the entry without a remount.
                if (!tp) return true;
                armPortalCooldown(dragon);
            } else {
                // In the same level the dragon is brought to the player instead.
                dragon.teleportTo(player.getX(), player.getY(), player.getZ());
            }
            // The entry is removed whatever startRiding returns, so this final step runs at most
            // once per scheduling.
            boolean riding = player.startRiding(dragon, true);
            LOGGER.info("[dragonPortal] recovery: re-mounted {} on dragon id={} -> {}",
                    player.getName().getString(), dragon.getId(), riding);
            return true;
        });
    }

    @SubscribeEvent
    public static void onEntityMount(net.neoforged.neoforge.event.entity.EntityMountEvent event) {
        if (event.getEntityMounting() instanceof net.minecraft.server.level.ServerPlayer player
                && event.getEntityBeingMounted() instanceof ADragonBase dragon) {
            // Stored on dismounts as well as mounts, since isDismounting isn't checked here. The
            // level's game time is kept for the window test in onEntityTravelToDimension.
            LAST_MOUNTED_DRAGON.put(player.getUUID(), new MountMemory(dragon.getUUID(), player.level().getGameTime()));
        }
        // Cancelling the dismount keeps a grabbed player on the dragon.
        if (isCaptiveEscaping(event)) {
            event.setCanceled(true);
        }
    }

    /**
     * True only for a dismount by a sneaking, living player who is the entity grabbed by a live,
     * unremoved flying rideable dragon that is not releasing its grab. Every other case returns
     * false, and the dismount goes ahead.
     */
    private static boolean isCaptiveEscaping(net.neoforged.neoforge.event.entity.EntityMountEvent event) {
        if (!event.isDismounting()) return false;
        if (!(event.getEntityBeingMounted() instanceof ADragonBaseFlyingRideable dragon)) return false;
        if (!dragon.isGrabbing() || dragon.isReleasingGrab()) return false;
        if (!dragon.isAlive() || dragon.isRemoved()) return false;
        net.minecraft.world.entity.Entity captive = event.getEntityMounting();
        // Matched by the entity's numeric id, not its UUID.
        if (captive.getId() != dragon.getGrabbedEntityId()) return false;
        if (captive.isRemoved()) return false;
        return captive instanceof net.minecraft.world.entity.player.Player player
                && (player.isShiftKeyDown() && !player.isDeadOrDying());
    }

    /**
     * Releases the grab when the logging-out entity is the one its dragon vehicle holds.
     */
    private static void releaseCaptiveOnLogout(net.minecraft.world.entity.Entity leaving) {
        if (!(leaving.getVehicle() instanceof ADragonBaseFlyingRideable dragon)) return;
        if (dragon.isGrabbing() && dragon.getGrabbedEntityId() == leaving.getId()) {
            dragon.releaseGrabbedEntity(false);
        }
    }

    // Mounted other-dim branch is delegated to the dragon's own automatic dim change.
    @SubscribeEvent
    public static void onEntityTravelToDimension(
            net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (IN_DRAGON_TP.contains(player.getUUID())) return; // our own move

        net.minecraft.world.entity.Entity vehicle = player.getVehicle();
        // Compares the target dimension's key with the player's current one; a move within the
        // same dimension is not a portal trip.
        boolean isCrossDimension = !event.getDimension().equals(player.level().dimension());

        // A mounted player never gets a follow entry; the same-dimension case also returns here,
        // with the event left untouched.
        if (vehicle instanceof ADragonBase) {
            if (isCrossDimension) {
                LOGGER.info("[dragonPortal] TravelToDimension: mounted player {} (dragon id={}) to {} -> cancelled, delegated to the dragon",
                        player.getName().getString(), vehicle.getId(), event.getDimension().location());
                event.setCanceled(true);
            }
            return;
        }
        if (!isCrossDimension) return;

        MountMemory memory = LAST_MOUNTED_DRAGON.get(player.getUUID());
        if (memory == null) return;
        if (player.level().getGameTime() - memory.tick() > RECENT_RIDE_TICKS) return;

        // The lookup runs in the player's current level, the one being left. The dragon must be
        // there and under 60 blocks away, or nothing is stashed.
        net.minecraft.world.entity.Entity lastDragon = player.serverLevel().getEntity(memory.dragonUUID());
        if (lastDragon instanceof ADragonBase
                && lastDragon.distanceTo(player) < 60.0) {
            PENDING_DRAGON_FOLLOW.put(player.getUUID(), memory.dragonUUID());
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Both maps are cleared before the IN_DRAGON_TP check, so neither keeps an entry past any
        // dimension change, tagged or not.
        UUID dragonUUID = PENDING_DRAGON_FOLLOW.remove(player.getUUID());
        LAST_MOUNTED_DRAGON.remove(player.getUUID());
        if (IN_DRAGON_TP.contains(player.getUUID())) return;
        if (dragonUUID == null) return;

        ServerLevel fromLevel = player.getServer().getLevel(event.getFrom());
        // A source level that isn't loaded ends the follow, and the stash is already gone.
        if (fromLevel == null) return;
        ServerLevel toLevel = player.serverLevel();

        // The dragon is still in the source level at this point; only the player has moved.
        net.minecraft.world.entity.Entity entity = fromLevel.getEntity(dragonUUID);
        if (entity instanceof ADragonBase dragon) {
            // Move the dragon to the player's arrival position in the destination level.
            DimensionTransition transition = new DimensionTransition(
                    toLevel,
                    new Vec3(player.getX(), player.getY(), player.getZ()),
                    dragon.getDeltaMovement(),
                    dragon.getYRot(),
                    dragon.getXRot(),
                    DimensionTransition.DO_NOTHING
            );
            // changeDimension yields the dragon's new instance in toLevel, or null, in which case
            // nothing more is done.
            net.minecraft.world.entity.Entity newDragon =
                    dragon.changeDimension(transition);
            LOGGER.info("[dragonPortal] follow post-dim: dragon {} -> {}",
                    dragonUUID, newDragon != null ? "ok id=" + newDragon.getId() : "FAILED (null)");
            // A player who is already riding something is left as is.
            if (newDragon != null && !player.isPassenger()) {
                // Keep the dragon from re-entering a portal right away, then put the player back on.
                armPortalCooldown(newDragon);
                player.startRiding(newDragon, true);
                // Retry the remount over the next ticks in case it doesn't hold.
                scheduleRideRecovery(player.getUUID(), newDragon.getUUID());
            }
        }
    }

    @SubscribeEvent
    public static void onEntityTeleport(net.neoforged.neoforge.event.entity.EntityTeleportEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // A mounted player is moved by teleporting the dragon instead, except for command teleports.
        net.minecraft.world.entity.Entity vehicle = player.getVehicle();
        if (vehicle instanceof ADragonBase dragon) {
            // A command teleport may target another dimension, which this event does not carry.
            // The player goes first; the dimension follow or the ride recovery brings the dragon.
            if (event instanceof net.neoforged.neoforge.event.entity.EntityTeleportEvent.TeleportCommand) {
                scheduleRideRecovery(player.getUUID(), dragon.getUUID());
                return;
            }
            // For every other kind of teleport event, the dragon jumps to the target and the
            // player's own teleport is cancelled, so the rider stays seated and moves with it.
            dragon.teleportTo(event.getTargetX(), event.getTargetY(), event.getTargetZ());
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(net.neoforged.neoforge.event.entity.living.LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // Client copies are skipped; only the server broadcasts the message and starts guardian
        // mode.
        if (entity.level().isClientSide) return;

        // 1. Logic for Impact Broadcast
        net.minecraft.nbt.CompoundTag data = entity.getPersistentData();
        // Only a fall death of an entity carrying the dragon-drop tag is announced. Both drop tags
        // are removed afterwards, so they can't trigger a second announcement.
        if (data.contains("iob_dropped_by_dragon") && event.getSource().is(net.minecraft.world.damagesource.DamageTypes.FALL)) {
            String dragonName = data.getString("iob_dropped_by_dragon");
            String victimName = entity.getDisplayName().getString();
            net.minecraft.network.chat.Component msg = net.minecraft.network.chat.Component.literal(victimName + " was dropped by " + dragonName + " from too high");
            if (entity.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                // Passing false sends the message to chat rather than to the action bar.
                serverLevel.getServer().getPlayerList().broadcastSystemMessage(msg, false);
            }
            data.remove("iob_dropped_by_dragon");
            data.remove("iob_grab_start_y");
        }

        // 2. Logic forDeath Guardian Mode for dragons
        if (entity instanceof ServerPlayer player) {
            // Besides a dragon being ridden, every tame dragon within 100 blocks that the player
            // owns and that carries no passenger enters guardian mode.
            if (entity.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                // A) Check if the player is actively mounting a dragon
                net.minecraft.world.entity.Entity vehicle = player.getVehicle();
                if (vehicle instanceof ADragonBase mountedDragon) {
                    // The rider is dismounted before guardian mode turns off the dragon's AI.
                    player.stopRiding(); // Brutal dismount
                    activateDeathGuardian(mountedDragon, serverLevel);
                }

                // B) Check for nearby tamed dragons
                serverLevel.getEntitiesOfClass(ADragonBase.class, player.getBoundingBox().inflate(100.0), d -> d.isTame() && d.isOwnedBy(player) && !d.isVehicle())
                           .forEach(dragon -> activateDeathGuardian(dragon, serverLevel));
            }
        }
    }

    /**
     * Freezes the dragon by setting the flag and turning off its AI. It grounds the dragon if it
     * hangs over the void and keeps its chunks loaded if it is airborne. It then clears the target
     * of every mob within 16 blocks that is aiming at the dragon or at its owner.
     */
    private static void activateDeathGuardian(ADragonBase dragon, net.minecraft.server.level.ServerLevel level) {
        dragon.setDeathGuardian(true);
        dragon.setNoAi(true);
        groundDeathGuardian(dragon, level);
        holdChunkForDescent(dragon, level);
        level.getEntitiesOfClass(net.minecraft.world.entity.Mob.class, dragon.getBoundingBox().inflate(16.0),
                m -> m.getTarget() == dragon
                        || (m.getTarget() != null && dragon.isOwnedBy(m.getTarget())))
                .forEach(m -> m.setTarget(null));
    }

    /**
     * Tickets of this type time out after 1200 ticks, which is one minute at 20 ticks per second;
     * the comparator orders tickets by the UUID's string form.
     */
    private static final net.minecraft.server.level.TicketType<UUID> DESCENT_TICKET =
            net.minecraft.server.level.TicketType.create("dragonsofberk:guardian_descent",
                    java.util.Comparator.comparing(UUID::toString), 1200);
    private static final int DESCENT_TICKET_RADIUS = 2;
    private static final int DESCENT_TICKET_LIFESPAN = 1200;

    /**
     * Only airborne dragons get a ticket: a radius-2 region around their chunk, keyed by the
     * dragon's UUID.
     */
    private static void holdChunkForDescent(ADragonBase dragon, net.minecraft.server.level.ServerLevel level) {
        if (dragon.onGround()) return;
        level.getChunkSource().addRegionTicket(DESCENT_TICKET, dragon.chunkPosition(),
                DESCENT_TICKET_RADIUS, dragon.getUUID());
    }

    /**
     * Acts only on an airborne dragon that is below y 0, or above a column with no motion-blocking
     * block over the minimum build height. A dragon over normal terrain is left where it is.
     */
    private static void groundDeathGuardian(ADragonBase dragon, net.minecraft.server.level.ServerLevel level) {
        if (dragon.onGround()) return;

        int x = (int) Math.floor(dragon.getX());
        int z = (int) Math.floor(dragon.getZ());
        int columnTop = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, x, z);
        boolean falling = dragon.getY() < 0 || columnTop <= level.getMinBuildHeight();
        if (!falling) return;

        double safeY = findSafeGroundY(level, x, z);
        dragon.teleportTo(dragon.getX(), safeY, dragon.getZ());
        if (dragon instanceof com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility rideable) {
            rideable.setFlying(false);
        }
    }

    /**
     * Tries the dragon's own column first, then rings of radius 4 to 24 in steps of 4, sampled
     * every 4 blocks. The first ground found wins, and 80.0 is returned when none is found.
     */
    private static double findSafeGroundY(net.minecraft.server.level.ServerLevel level, int x, int z) {
        Double y = scanDownForGround(level, x, z);
        if (y != null) return y;
        for (int r = 4; r <= 24; r += 4) {
            for (int dx = -r; dx <= r; dx += 4) {
                for (int dz = -r; dz <= r; dz += 4) {
                    // Interior points were already covered by smaller rings and are skipped; for r
                    // = 4 this leaves the 8 columns with dx and dz in {-4, 0, 4}, excluding (0,
                    // 0).
                    if (Math.abs(dx) != r && Math.abs(dz) != r) continue;
                    Double found = scanDownForGround(level, x + dx, z + dz);
                    if (found != null) return found;
                }
            }
        }
        return 80.0;
    }

    /**
     * Scans from y 200 down to 20 and returns the height just above the highest solid block that
     * has air on top, or null if the range has none. A solid block with a non-air block above it
     * doesn't end the scan.
     */
    private static Double scanDownForGround(net.minecraft.server.level.ServerLevel level, int x, int z) {
        net.minecraft.core.BlockPos.MutableBlockPos pos = new net.minecraft.core.BlockPos.MutableBlockPos();
        for (int y = 200; y >= 20; y--) {
            pos.set(x, y, z);
            if (!level.getBlockState(pos).isSolid()) continue;
            // move changes pos, but the next iteration's set restores it.
            pos.move(net.minecraft.core.Direction.UP);
            if (level.getBlockState(pos).isAir()) return (double) (y + 1);
        }
        return null;
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Every per-player entry is dropped, so nothing carries over to the player's next session.
        java.util.UUID uuid = event.getEntity().getUUID();
        LAST_MOUNTED_DRAGON.remove(uuid);
        PENDING_DRAGON_FOLLOW.remove(uuid);
        IN_DRAGON_TP.remove(uuid);
        RIDE_RECOVERY.remove(uuid);
        releaseCaptiveOnLogout(event.getEntity());
    }

    @SubscribeEvent
    public static void onServerStopped(net.neoforged.neoforge.event.server.ServerStoppedEvent event) {
        // The static maps outlive a single server instance, so they are emptied when it stops.
        LAST_MOUNTED_DRAGON.clear();
        PENDING_DRAGON_FOLLOW.clear();
        IN_DRAGON_TP.clear();
        RIDE_RECOVERY.clear();
    }

    @SubscribeEvent
    public static void onEntityStruckByLightning(net.neoforged.neoforge.event.entity.EntityStruckByLightningEvent event) {
        net.minecraft.world.entity.Entity entity = event.getEntity();
        // Prevent lightning from striking the rider if they are mounted on a NightFury
        if (entity.getVehicle() instanceof com.Norrinex.dragonsofberk.entity.base.dragon.nightfury.NightFury) {
            // Only the rider is covered: the check is on the struck entity's vehicle, so a struck
            // dragon is not protected here.
            event.setCanceled(true);
        }
    }

}
