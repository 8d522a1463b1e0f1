package com.Norrinex.dragonsofberk.entity.AI.flight.player;

import com.Norrinex.dragonsofberk.entity.AI.flight.ADragonBaseBaseFlyingRideableGoal;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.util.Util;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Tamed dragon following its owner: on foot when close, in flight when the owner is far, fast,
 * higher up or airborne.
 */
public class DragonFollowPlayerFlying extends ADragonBaseBaseFlyingRideableGoal {

    // Distance au propriétaire au-delà de laquelle le dragon décolle pour le
    // rejoindre plutôt que de marcher.
    private static final double CATCH_UP_DIST = 20.0;
    private static final double CATCH_UP_DIST_SQ = CATCH_UP_DIST * CATCH_UP_DIST;
    // Distance horizontale sous laquelle le dragon descend pour se poser près du
    // propriétaire.
    private static final double LAND_DIST = 8.0;
    // Altitude MINIMALE de vol au-dessus du relief (ou du propriétaire).
    private static final double MIN_FLIGHT_ALTITUDE = 10.0;
    // Altitude de CROISIÈRE au-dessus du propriétaire quand il est loin.
    private static final double CRUISE_ALTITUDE = 12.0;
    // Écart maximal entre la surface et le premier bloc bloquant (feuilles
    // comprises) pour considérer le ciel dégagé au-dessus du propriétaire.
    private static final int CANOPY_TOLERANCE = 2;
    private static final double OWNER_ABOVE_TAKEOFF = 5.0;
    // Vitesse horizontale (blocs/tick) au-delà de laquelle le propriétaire est
    // considéré rapide, et nombre de ticks consécutifs requis pour décoller.
    private static final double OWNER_FAST_SPEED = 0.35;
    private static final int OWNER_FAST_TICKS = 5;
    private int fastOwnerTicks = 0;
    /**
     * Starts at -1, which differs from any game time, so the first call always samples.
     */
    private long lastSpeedSample = -1L;

    private final int xDist;
    private final int yDist;
    private final int zDist;

    public DragonFollowPlayerFlying(ADragonBaseFlyingRideable dragonBaseFlyingRideable, int xDist, int yDist, int zDist) {
        super(dragonBaseFlyingRideable);
        this.xDist = xDist;
        this.yDist = yDist;
        this.zDist = zDist;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {

        if (dragon.isCarryingRider()) return false; //No following if there is a rider
        LivingEntity owner = dragon.getOwner();
        if (owner == null) return false;

        if (dragon.isDragonSitting() || dragon.isCalmed()) return false;
        // Tenu en laisse par un joueur ou monté sur un véhicule : pas de suivi en vol.
        if (dragon.getLeashHolder() instanceof Player || dragon.getVehicle() != null) return false;
        // Owners in another level are not followed.
        if (!dragon.isDragonFollowing() || dragon.isInLove() || !(dragon.level().equals(owner.level()))) return false;


        // Démarrer le goal seulement si on est déjà dans les airs, si le
        // propriétaire est en l'air, s'il est au-delà de CATCH_UP_DIST, ou s'il
        // justifie un décollage.
        return isOwnerAirborne(owner) || dragon.isFlying()
                || dragon.distanceToSqr(owner) > CATCH_UP_DIST_SQ
                || shouldTakeOffToFollow(owner);
    }

    @Override
    public boolean canContinueToUse() {

        if (dragon.isCarryingRider()) return false;
        LivingEntity owner = dragon.getOwner();
        if (owner == null) return false;

        if (dragon.isDragonSitting() || dragon.isCalmed()) return false;
        // Plus en mode suivi, tenu en laisse par un joueur, monté ou amoureux : on arrête.
        if (!dragon.isDragonFollowing() || dragon.getLeashHolder() instanceof Player
                || dragon.getVehicle() != null || dragon.isInLove()) return false;

        // Once the dragon has landed and the owner is on the ground, the goal ends and ground
        // movement takes over.
        return dragon.isFlying() || isOwnerAirborne(owner);
    }


    /**
     * Le propriétaire est-il en l'air (donc à rejoindre) ? Vrai si l'un des
     * signaux suivants est présent :
     *  - Monté sur un dragon volant en vol
     *  - Élytra active (fallFlying)
     *  - Vol du joueur (abilities.flying)
     *  - Chute de plus de 4 blocs hors de l'eau (fallDistance)
     */
    private boolean isOwnerAirborne(LivingEntity owner) {
        if (owner.getVehicle() instanceof ADragonBaseFlyingRideable flyingMount && flyingMount.isFlying()) return true;
        if (owner.isFallFlying()) return true;
        if (owner instanceof Player player && player.getAbilities().flying) return true;

        return owner.fallDistance > 4.0F && !owner.isInWater();
    }

    /**
     * Le dragon doit-il décoller pour rejoindre le propriétaire ? Vrai s'il est
     * plus de OWNER_ABOVE_TAKEOFF blocs au-dessus du dragon, OU s'il se déplace
     * horizontalement plus vite qu'OWNER_FAST_SPEED pendant au moins
     * OWNER_FAST_TICKS ticks consécutifs.
     */
    private boolean shouldTakeOffToFollow(LivingEntity owner) {
        if (owner.getY() - dragon.getY() > OWNER_ABOVE_TAKEOFF) return true;
        // On échantillonne la vitesse une seule fois par tick de jeu (la méthode
        // peut être appelée plusieurs fois dans le même tick).
        long now = dragon.level().getGameTime();
        // Ticks on which this method is not called neither count nor reset the streak.
        if (now != lastSpeedSample) {
            lastSpeedSample = now;
            // The displacement since the previous tick is the speed. 0.35 blocks/tick is 7 blocks
            // per second.
            double dx = owner.getX() - owner.xOld, dz = owner.getZ() - owner.zOld;
            if (dx * dx + dz * dz > OWNER_FAST_SPEED * OWNER_FAST_SPEED) fastOwnerTicks++;
            else fastOwnerTicks = 0;
        }
        return fastOwnerTicks >= OWNER_FAST_TICKS;
    }

    @Override
    public void tick() {
        LivingEntity owner = dragon.getOwner();
        LivingEntity target = dragon.getTarget();
        // The dragon holds its position, is flagged disabled and glows for one second, re-applied
        // each tick while the owner is missing.
        if (owner == null) {
            // Propriétaire introuvable : le dragon reste sur place, marqué désactivé
            // et rendu lumineux.
            dragon.getNavigation().moveTo(dragon.getX(), dragon.getY(), dragon.getZ(), 1.0);
            dragon.setIsDragonDisabled(true);
            dragon.addEffect(new MobEffectInstance(MobEffects.GLOWING, Util.secondsToTicks(1)));
            return;
        }
        dragon.setIsDragonDisabled(false);

        boolean ownerAirborne = isOwnerAirborne(owner);
        double distToOwner = dragon.distanceTo(owner);
        // Distance horizontale : pour décider si l'on croise vers le propriétaire ou
        // si l'on descend près de lui.
        double dxz = Math.sqrt((dragon.getX() - owner.getX()) * (dragon.getX() - owner.getX())
                + (dragon.getZ() - owner.getZ()) * (dragon.getZ() - owner.getZ()));

        // ─── Cas AU SOL : rester à pied si proche, sinon le rejoindre en vol ───
        if (!ownerAirborne) {
            // Surface sous le propriétaire (feuilles ignorées).
            BlockPos surfacePos = dragon.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    BlockPos.containing(owner.position()));
            int minHeight = dragon.level().getMinBuildHeight();
            // A heightmap at or near the build floor means no ground under the owner, so the
            // landing height falls back to 3 above the owner.
            boolean solidGround = surfacePos.getY() > minHeight + 5;
            double safeGroundY = solidGround ? surfacePos.getY() + 1 : owner.getY() + 3.0;

            // Au sol : on ne décolle que si le propriétaire est au-delà de
            // CATCH_UP_DIST ou s'il justifie un décollage (shouldTakeOffToFollow).
            if (!dragon.isFlying()) {
                if (distToOwner > CATCH_UP_DIST || shouldTakeOffToFollow(owner)) {
                    dragon.setFlying(true); // on prend le dragon en l'air pour rejoindre le joueur
                } else {
                    return; // reste au sol
                }
            }
            // En vol : toujours au moins MIN_FLIGHT_ALTITUDE au-dessus du relief
            // (sol sous le dragon et sous le propriétaire) et du propriétaire.
            BlockPos dragonGround = dragon.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    dragon.blockPosition());
            // Example: owner surface 64 gives 65, dragon ground 70 gives 71, owner at Y 65. floorY
            // is 81, and cruiseY is max(81, 77) = 81.
            double terrainY = Math.max(safeGroundY,
                    dragonGround.getY() > minHeight + 5 ? dragonGround.getY() + 1 : safeGroundY);
            double floorY = Math.max(terrainY, owner.getY()) + MIN_FLIGHT_ALTITUDE;
            if (dxz > LAND_DIST) {
                // Loin : croiser au-dessus du plancher, mais jamais en dessous du
                // joueur + CRUISE_ALTITUDE.
                double cruiseY = Math.max(floorY, owner.getY() + CRUISE_ALTITUDE);
                // Farther owners get faster navigation: 4.0 beyond 50 blocks, 3.0 beyond 30, 2.0
                // otherwise.
                double navSpeed = distToOwner > 50 ? 4.0 : (distToOwner > 30 ? 3.0 : 2.0);
                dragon.getNavigation().moveTo(owner.getX(), cruiseY, owner.getZ(), navSpeed);
            } else {
                // Près (≤ LAND_DIST) : si le sol est solide et le ciel dégagé au-dessus
                // du propriétaire, on se pose à côté de lui ; sinon on reste au
                // plancher de vol.
                int canopyY = dragon.level().getHeight(Heightmap.Types.MOTION_BLOCKING,
                        surfacePos.getX(), surfacePos.getZ());
                // MOTION_BLOCKING counts leaves, so more than 2 blocks between it and the
                // leaf-free surface means cover over the owner.
                boolean clearOverhead = (canopyY - surfacePos.getY()) <= CANOPY_TOLERANCE;
                if (solidGround && clearOverhead) {
                    dragon.getNavigation().moveTo(owner.getX(), safeGroundY, owner.getZ(), 1.5); // → se pose (joueur à pied)
                    // Flight is cleared only after touching ground, so the dragon glides down
                    // under navigation first.
                    if (dragon.isDragonOnGround() || dragon.onGround()) {
                        dragon.setFlying(false);
                    }
                } else {
                    dragon.getNavigation().moveTo(owner.getX(), floorY, owner.getZ(), 1.5); // → reste au plancher de vol
                }
            }
            return;
        }

        // ─── Cas EN L'AIR : suivre le joueur ───
        if (!dragon.isFlying()) {
            dragon.setFlying(true);
        }

        // A target within 8 blocks takes priority over following.
        if (target != null && dragon.distanceTo(target) < 8.0F) {
            dragon.getNavigation().moveTo(target.getX(), target.getY(), target.getZ(), 2.0);
        } else {

            // Position de suivi au-dessus du propriétaire
            Vec3 movePos = new Vec3(owner.getX(), owner.getY() + yDist, owner.getZ());

            // Si le propriétaire chute de plus de 4 blocs hors de l'eau, le dragon vient le rattraper
            if (owner.fallDistance > 4.0F && !owner.isInWater() && !owner.isFallFlying() && dragon.canBeMounted()) {
                // Falls are only caught within 35 blocks, and only by mountable dragons.
                if (distToOwner < 35.0) {
                    // Assez près : le propriétaire monte sur le dragon ; sinon le
                    // dragon plonge vers un point 5 blocs sous lui.
                    if (distToOwner <= dragon.getBbWidth() * 1.4
                            || (distToOwner <= dragon.getBbHeight() * 1.0 && !owner.isCrouching() && dragon.isFlying())) {
                        owner.startRiding(dragon);
                    } else {
                        dragon.getNavigation().moveTo(owner.getX(), owner.getY() - 5, owner.getZ(), 3.0);
                    }
                }
            } else {
                    // Enregistre le dragon sous l'uuid du propriétaire ; le décalage de formation dépend de la taille de la liste, ce qui évite que le dragon suive juste au-dessus de la tête du propriétaire
                    tailingDragons.put(owner.getUUID(), dragon);
                    // Vol en formation derrière le propriétaire, vitesse graduée selon
                    // la distance.
                    double navSpeed = distToOwner > 60 ? 6.0 : (distToOwner > 40 ? 4.5 : (distToOwner > 20 ? 3.0 : 1.5));
                    // The offset scales with the map's size. Example: size 2 and xDist 3 give 6
                    // blocks on x.
                    dragon.getNavigation().moveTo(movePos.x() + tailingDragons.size() * xDist, movePos.y(), movePos.z() + tailingDragons.size() * zDist, navSpeed);
                    // Propriétaire accroupi : le dragon descend à 7 blocs au-dessus de la
                    // surface sous la position de suivi.
                    if (owner.isShiftKeyDown()) {
                        // This move replaces the formation move issued just above on the same
                        // tick.
                        BlockPos surfacePos = dragon.level().getHeightmapPos(Heightmap.Types.WORLD_SURFACE, BlockPos.containing(movePos));
                        dragon.getNavigation().moveTo(owner.getX() + tailingDragons.size() * xDist, surfacePos.getY() + 7, owner.getZ() + tailingDragons.size() * zDist, 1.5);
                    }
            }
        }
    }

    @Override
    public void stop() {
        // This clears the disabled flag that tick sets while the owner is missing.
        dragon.setIsDragonDisabled(false); // on redevient actif
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }
}
