package com.Norrinex.dragonsofberk.entity.AI.flight.own;

import com.Norrinex.dragonsofberk.entity.AI.flight.ADragonBaseBaseFlyingRideableGoal;
import com.Norrinex.dragonsofberk.entity.AI.path.air.FlyingDragonMoveControl;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Landing controller: picks a safe nearby landing spot, approaches it, then
 * suspends the {@link FlyingDragonMoveControl} and descends slowly while
 * damping horizontal velocity toward the spot.
 */
public class AIDragonLand extends ADragonBaseBaseFlyingRideableGoal {

    /**
     * Candidate columns lie within 16 blocks on each of x and z, a 33 by 33 square around the
     * dragon.
     */
    private static final int SEARCH_RADIUS = 16;
    private static final int SEARCH_ATTEMPTS = 12;
    private static final int LANDING_TIMEOUT_TICKS = 200;
    /**
     * Switches to the final descent once the dragon is 5 blocks or less above the reference height
     * used for dy.
     */
    private static final double DESCENT_THRESHOLD = 5.0;
    /**
     * Final descent speeds up by 0.05 blocks per tick each tick until it reaches a fall speed of
     * 0.3 blocks per tick.
     */
    private static final double FINAL_DESCENT_SPEED = 0.3;
    private static final double FINAL_DESCENT_STEP = 0.05;

    /**
     * Phases only move forward: SEEKING, APPROACH, FINAL, DONE. Reaching DONE ends the goal
     * through canContinueToUse.
     */
    private enum Phase { SEEKING, APPROACH, FINAL, DONE }

    private final double speed;
    private BlockPos landingPos;
    private int landingTimer;
    private Phase phase = Phase.SEEKING;

    public AIDragonLand(ADragonBaseFlyingRideable dragon, double speed) {
        super(dragon);
        this.speed = speed;
    }

    @Override
    public boolean canUse() {
        if (dragon.isCarryingRider()) return false;
        if (dragon.getVehicle() != null) return false;
        if (!dragon.isFlying()) return false;
        if (dragon.isSleeping()) return false;
        // Never interfere with scripted flight.
        if (dragon.isOnScriptedFlight()) return false;

        // Stay airborne while the target is off the ground
        LivingEntity target = dragon.getTarget();
        if (target != null && !targetIsGrounded(target)) {
            return false;
        }
        // Owner is airborne AND we're following - stay up for them
        LivingEntity owner = dragon.getOwner();
        if (owner != null && !owner.onGround() && dragon.isDragonFollowing()) return false;

        return dragon.getTicksFlyWandering() <= 3;
    }

    private boolean targetIsGrounded(LivingEntity target) {
        BlockPos below = BlockPos.containing(target.getX(), target.getY() - 1, target.getZ());
        return dragon.level().getBlockState(below).isSolid();
    }

    @Override
    public boolean canContinueToUse() {
        if (dragon.isCarryingRider()) return false;
        if (!dragon.isFlying()) return false;
        if (dragon.getVehicle() != null) return false;
        if (dragon.isOnScriptedFlight()) return false;
        // The timer starts in start() and covers both the spot search retries and the flight in,
        // so a landing that never finishes is abandoned after 200 ticks.
        if (landingTimer > LANDING_TIMEOUT_TICKS) return false;
        if (phase == Phase.DONE) return false;
        return true;
    }

    @Override
    public void start() {
        landingTimer = 0;
        phase = Phase.SEEKING;
        // This may be null; tick() then retries the search.
        landingPos = findSafeLandingPos();
    }

    @Override
    public void stop() {
        // Always releases the move control suspension that tickFinal sets, whatever phase the goal
        // ends in.
        dragon.getNavigation().stop();
        if (dragon.getMoveControl() instanceof FlyingDragonMoveControl mc) {
            mc.setSuspended(false);
        }
        landingPos = null;
        phase = Phase.SEEKING;
    }

    @Override
    public void tick() {
        landingTimer++;
        if (landingPos == null) {
            // Retries once a second. Within the 200-tick timeout that is about 10 more searches of
            // 12 random columns each.
            if (landingTimer % 20 == 0) landingPos = findSafeLandingPos();
            return;
        }

        // landingPos is the air block the dragon's feet would occupy, so dy is measured to one
        // block above it, matching the approach target height.
        double dy = dragon.getY() - (landingPos.getY() + 1);

        switch (phase) {
            case SEEKING -> {
                // SEEKING moves to APPROACH and approaches on the same tick, so no tick is lost.
                phase = Phase.APPROACH;
                tickApproach(dy);
            }
            case APPROACH -> tickApproach(dy);
            case FINAL -> tickFinal();
            default -> { }
        }

        // Ground or water contact ends the landing from any phase and clears the flying state.
        if (dragon.isDragonOnGround() || dragon.isInWater()) {
            dragon.setFlying(false);
            phase = Phase.DONE;
        }
    }

    private void tickApproach(double dy) {
        // Slow down as the dragon gets close to the ground
        double approachSpeed = speed;
        if (dy < 10.0) {
            // The speed factor scales with height. For example, dy 10 gives full speed, dy 6 gives
            // 0.6, and anything below 4 (including negative) is floored at 0.4.
            double factor = Mth.clamp(dy / 10.0, 0.4, 1.0);
            approachSpeed = speed * factor;
        }
        dragon.getNavigation().moveTo(
            landingPos.getX() + 0.5,
            landingPos.getY() + 1,
            landingPos.getZ() + 0.5,
            approachSpeed
        );
        // The switch happens on the same tick a move was just issued, so navigation is stopped
        // right away to leave steering to tickFinal.
        // Only once the dragon is also near the spot horizontally: within 1.5 blocks, where
        // tickFinal steering is at full strength, or as near as its flight brings it. Its move
        // control stops within the box size of the point its navigation aims at, and that point
        // lies less than the dragon's width off the spot.
        double hx = landingPos.getX() + 0.5 - dragon.getX();
        double hz = landingPos.getZ() + 0.5 - dragon.getZ();
        double reach = Math.max(1.5, dragon.getBoundingBox().getSize() + dragon.getBbWidth());
        if (dy <= DESCENT_THRESHOLD && hx * hx + hz * hz <= reach * reach) {
            phase = Phase.FINAL;
            dragon.getNavigation().stop();
        }
    }

    private void tickFinal() {
        dragon.getNavigation().stop();
        if (dragon.getMoveControl() instanceof FlyingDragonMoveControl mc) {
            // Suspending the move control keeps it from overriding the velocity set by hand below.
            mc.setSuspended(true);
        }

        // Steer toward the exact landing spot while damping residual velocity.
        Vec3 pos = dragon.position();
        double dx = landingPos.getX() + 0.5 - pos.x;
        double dz = landingPos.getZ() + 0.5 - pos.z;
        double hDist = Math.sqrt(dx * dx + dz * dz);

        Vec3 vel = dragon.getDeltaMovement();
        double targetVx, targetVz;
        if (hDist > 0.5) {
            // Gives 0.1 blocks per tick per block of distance, capped at 0.15 from 1.5 blocks out.
            // For example, 1 block away gives 0.1.
            double scale = Math.min(hDist * 0.1, 0.15);
            targetVx = (dx / hDist) * scale;
            targetVz = (dz / hDist) * scale;
        } else {
            // On top of the spot - kill all horizontal velocity so we don't overshoot.
            targetVx = 0.0;
            targetVz = 0.0;
        }
        // Each tick closes 20% of the gap between the current and target horizontal velocity.
        double newVx = vel.x + (targetVx - vel.x) * 0.2;
        double newVz = vel.z + (targetVz - vel.z) * 0.2;
        // Rising, or falling slower than 0.3, loses 0.05 a tick, clamped so it never falls faster
        // than 0.3 and never speeds upward. From rest it reaches -0.3 after 6 ticks. A faster fall
        // is left as it is.
        double newVy = vel.y > -FINAL_DESCENT_SPEED ? Mth.clamp(vel.y - FINAL_DESCENT_STEP, -FINAL_DESCENT_SPEED, vel.y) : vel.y;
        dragon.setDeltaMovement(newVx, newVy, newVz);
    }

    private BlockPos findSafeLandingPos() {
        Level level = dragon.level();
        RandomSource random = dragon.getRandom();
        BlockPos origin = dragon.blockPosition();

        for (int i = 0; i < SEARCH_ATTEMPTS; i++) {
            // nextInt(33) minus 16 gives offsets from -16 to 16 inclusive.
            int dx = random.nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;
            int dz = random.nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;
            int x = origin.getX() + dx;
            int z = origin.getZ() + dz;

            // MOTION_BLOCKING gives the height just above the top motion-blocking block or fluid
            // in the column, so ground is the first open block there.
            int groundY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
            BlockPos ground = new BlockPos(x, groundY, z);
            BlockState target = level.getBlockState(ground);
            BlockState below = level.getBlockState(ground.below());
            BlockState above = level.getBlockState(ground.above());

            // A spot needs a dry air block on a solid block with another air block above it, which
            // is two blocks of headroom.
            if (!target.getFluidState().isEmpty()) continue;
            if (!below.isSolid()) continue;
            if (!target.isAir() || !above.isAir()) continue;

            return ground;
        }
        // Null after 12 failed tries; tick() keeps retrying until the timeout.
        return null;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }
}
