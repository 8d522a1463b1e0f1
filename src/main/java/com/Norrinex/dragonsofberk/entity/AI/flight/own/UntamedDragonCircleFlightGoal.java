/*
 * Drives the idle flight of an untamed dragon, switching between cruising toward far points and
 * circling a chosen center. canUse and start arm a flight timer held on the dragon
 * (getTicksFlyWandering). tick turns flying on or off from that timer and then steers with
 * tickCruise or tickCircle. Both steering paths pick targets at random and pass them through
 * anchored, which keeps them inside the wander radius around the dragon's home when it has one.
 */
package com.Norrinex.dragonsofberk.entity.AI.flight.own;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.AI.flight.ADragonBaseBaseFlyingRideableGoal;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class UntamedDragonCircleFlightGoal extends ADragonBaseBaseFlyingRideableGoal {

    private Vec3 posToCircle;
    private Vec3 cruiseDestination;
    private int circleTick;
    private boolean circleDirection;
    private FlightMode currentMode;
    private float circleRadius;
    private float circleAltitude;

    private enum FlightMode {
        CIRCLE,
        CRUISE,
    }

    public UntamedDragonCircleFlightGoal(ADragonBaseFlyingRideable dragon) {
        super(dragon);
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (dragon.isTame()) return false;
        if (dragon.getLeashHolder() != null) return false;
        if (dragon.getVehicle() != null || dragon.isSleeping()) return false;
        if (dragon.isDragonIncapacitated()) return false;
        if (dragon.isDragonSleeping()) return false;
        if (dragon.getTarget() != null) return false;
        if (dragon.shouldStopMovingIndependently()) return false;
        if (dragon.getFoodTameLimiterBar() > 0) return false;
        if (dragon.getPhase1Progress() > 0) return false;

        // Si le dragon est déjà en vol, on le laisse continuer. On ne déclenche un
        // NOUVEAU vol que si l'espace aérien est libre.
        if (!dragon.isFlying() && dragon.getTicksFlyWandering() <= 1) {
            if (!dragon.isDragonOnAirspaceClear()) return false;
            // Déclenchement occasionnel (1 chance sur 200 par appel).
            if (dragon.getRandom().nextInt(200) != 0) return false;
            // The flight lasts from 600 to 1799 ticks.
            int flightDuration = 600 + dragon.getRandom().nextInt(1200);
            dragon.setTicksFlyWandering(flightDuration);
        }

        return true;
    }

    @Override
    public void start() {
        // This covers a goal that started because the dragon was already flying but had at most 3
        // timer ticks left, which would otherwise stop steering at once.
        if (dragon.getTicksFlyWandering() <= 3) {
            int flightDuration = 600 + dragon.getRandom().nextInt(1200);
            dragon.setTicksFlyWandering(flightDuration);
        }

        this.circleTick = 0;
        this.circleDirection = dragon.getRandom().nextBoolean();
        this.posToCircle = null;
        this.cruiseDestination = null;
        this.currentMode = dragon.getRandom().nextBoolean() ?
                FlightMode.CRUISE :
                FlightMode.CIRCLE;

        // Mountable dragons circle wider and higher, with a radius of 20 to 60 and an altitude of
        // 25 to 60, against 4 to 12 and 5 to 15 for the others.
        if (dragon.canBeMounted()) {
            this.circleRadius = 20 + dragon.getRandom().nextInt(41);
            this.circleAltitude = 25 + dragon.getRandom().nextInt(36);
        } else {
            this.circleRadius = 4 + dragon.getRandom().nextInt(9);
            this.circleAltitude = 5 + dragon.getRandom().nextInt(11);
        }
    }

    @Override
    public boolean canContinueToUse() {
        if (dragon.isTame()) return false;
        if (dragon.getTarget() != null) return false;
        if (dragon.shouldStopMovingIndependently()) return false;

        return dragon.isFlying() || dragon.getTicksFlyWandering() > 1;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    public Vec3 getPosToCircle() {
        return posToCircle;
    }

    /**
     * A center set from outside stays in use until tickCircle rerolls it. That happens when it is
     * null, when the dragon touches ground, or on a 1 in 3 roll every 300th tick.
     */
    public void setPosToCircle(Vec3 posToCircle) {
        this.posToCircle = posToCircle;
    }

    @Override
    public void tick() {
        circleTick++;

        if (!dragon.isFlying() && dragon.getTicksFlyWandering() > 1) {
            dragon.setFlying(true);
        }

        if (dragon.isDragonOnGround() && dragon.getTicksFlyWandering() < 1) {
            dragon.setFlying(false);
        }

        // Steering runs only while the timer is above 3, so for timer values of 1 to 3 the last
        // navigation target is left as it was.
        if (dragon.isFlying() && dragon.getTicksFlyWandering() > 3) {
            if (circleTick % 400 == 0 && dragon.getRandom().nextInt(3) == 0) {
                currentMode = currentMode == FlightMode.CIRCLE ?
                        FlightMode.CRUISE :
                        FlightMode.CIRCLE;
                // Clearing both targets makes the new mode pick a fresh one on its first call.
                cruiseDestination = null;
                posToCircle = null;
            }

            if (currentMode == FlightMode.CRUISE) {
                tickCruise();
            } else {
                tickCircle();
            }
        }
    }

    private void tickCruise() {
        // A new destination is drawn once the dragon comes within 30 blocks of the old one.
        // Mountable dragons go 150 to 400 blocks away and others 40 to 100, always 15 to 40 blocks
        // above their current height.
        if (cruiseDestination == null || isNearDestination(cruiseDestination, 30.0)) {
            double angle = dragon.getRandom().nextDouble() * 2 * Math.PI;
            double dist = dragon.canBeMounted() ?
                    150 + dragon.getRandom().nextInt(251) : // longue traversée
                    40 + dragon.getRandom().nextInt(61);    // court trajet
            double destX = dragon.getX() + Math.cos(angle) * dist;
            double destZ = dragon.getZ() + Math.sin(angle) * dist;
            double destY = dragon.getY() + 15 + dragon.getRandom().nextInt(26);
            this.cruiseDestination = anchored(destX, destY, destZ);
        }
        // The move order is repeated every tick at speed 1.0, even when the destination has not
        // changed.
        dragon.getNavigation().moveTo(cruiseDestination.x, cruiseDestination.y, cruiseDestination.z, 1.0);
    }

    /**
     * Renvoie le point (destX, destY, destZ) tel quel, SAUF si le dragon a un home
     * et que le point sort de son rayon d'errance : on tire alors un point
     * aléatoire à l'intérieur de ce rayon, à la hauteur destY.
     */
    private Vec3 anchored(double destX, double destY, double destZ) {
        BlockPos home = dragon.getHomePos();
        int radius = dragon.getWanderRadius(ModConfigs.spawnConfig.wanderRadius.get());
        // Example: with home at x 0, z 0, radius 64 and a point at x 100, z 0, the squared
        // distance is 10000 against 4096, so the point is replaced by one drawn inside the disk.
        if (home == null || radius <= 0) return new Vec3(destX, destY, destZ);
        double dx = destX - home.getX(), dz = destZ - home.getZ();
        if (dx * dx + dz * dz <= (double) radius * radius) {
            return new Vec3(destX, destY, destZ); // déjà dans la zone
        }
        // Hors zone : point aléatoire uniforme dans le disque de la zone plutôt
        // que pile au bord.
        double angle = dragon.getRandom().nextDouble() * 2 * Math.PI;
        // Taking the square root of a uniform number spreads the points evenly over the disk's
        // area instead of bunching them near the home.
        double r = radius * Math.sqrt(dragon.getRandom().nextDouble());
        return new Vec3(home.getX() + Math.cos(angle) * r, destY, home.getZ() + Math.sin(angle) * r);
    }

    private boolean isNearDestination(Vec3 dest, double threshold) {
        // Avec un plafond de vol sauvage, l'altitude cible peut être inatteignable :
        // on compare donc horizontalement.
        if (ModConfigs.spawnConfig.wildFlightCeiling.get() > 0) {
            double dx = dest.x - dragon.getX();
            double dz = dest.z - dragon.getZ();
            return dx * dx + dz * dz < threshold * threshold;
        }
        return dragon.distanceToSqr(dest) < threshold * threshold;
    }

    private void tickCircle() {
        Vec3 targetPos = posToCircle;

        if (targetPos == null || dragon.isDragonOnGround() || ((circleTick % 300 == 0) && dragon.getRandom().nextInt(3) == 0)) {
            // A new center lies 50 to 150 blocks away for mountable dragons and 10 to 30 for
            // others, at the dragon's current height.
            double range = dragon.canBeMounted() ?
                    50 + dragon.getRandom().nextInt(101) :
                    10 + dragon.getRandom().nextInt(21);
            double angle = dragon.getRandom().nextDouble() * 2 * Math.PI;
            double cx = dragon.getX() + Math.cos(angle) * range;
            double cz = dragon.getZ() + Math.sin(angle) * range;
            this.posToCircle = anchored(cx, dragon.getY(), cz);
            targetPos = posToCircle;

            if (dragon.getRandom().nextInt(3) == 0) {
                circleDirection = !circleDirection;
            }

            // Only mountable dragons get a new radius here, from 20 to 60 blocks.
            if (dragon.getRandom().nextInt(4) == 0 && dragon.canBeMounted()) {
                circleRadius = 20 + dragon.getRandom().nextInt(41);
            }
        }

        if (targetPos != null) {
            // The height above the center swings 10 blocks either way over about 314 ticks; with a
            // circleAltitude of 30 it moves between 20 and 40.
            double altitudeOffset = circleAltitude + Math.sin(circleTick * 0.02) * 10.0;
            dragon.circleEntity(new Vec3(targetPos.x(), targetPos.y() + altitudeOffset, targetPos.z()), circleRadius, 1f, circleDirection, circleTick, 1f, 1f);
        }
    }
}
