package com.Norrinex.dragonsofberk.entity.AI.flight.own;

import com.Norrinex.dragonsofberk.entity.AI.flight.ADragonBaseBaseFlyingRideableGoal;
import com.Norrinex.dragonsofberk.entity.AI.path.air.FlyingDragonMoveControl;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableBreathUser;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableProjUser;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Airborne combat: chases the current target in flight. Melee dragons steer straight
 * at the target and bite when in reach; ranged dragons hold a distance band around it.
 *
 * <p>Movement is driven by velocity steering with the {@code FlyingDragonMoveControl}
 * suspended during maneuvers.</p>
 */
public class DragonAerialCombatGoal extends ADragonBaseBaseFlyingRideableGoal {

    /** Ranged dragons back off when closer than ~6 blocks (36 sqr). */
    private static final double RANGED_CLOSE_SQR = 6.0 * 6.0;
    /** Ranged dragons close in when farther than ~9 blocks (81 sqr). */
    private static final double RANGED_FAR_SQR = 9.0 * 9.0;

    /** Give up the chase past this (~64 blocks). */
    private static final double MAX_PURSUE_SQR = 64.0 * 64.0;
    /** Ticks between melee attempts. */
    private static final int MELEE_COOLDOWN_TICKS = 20;
    /** Cruise speed toward the target in air (blocks/tick). */
    private static final double CRUISE_SPEED = 0.45;
    /** Velocity steering gain. */
    private static final double STEER_GAIN = 0.2;

    /**
     * Only counts down on airborne ticks. Ticks spent hopping off the ground return before the
     * decrement.
     */
    private int meleeCooldown = 0;

    public DragonAerialCombatGoal(ADragonBaseFlyingRideable dragon) {
        super(dragon);
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /** Projectile and breath users fight at range unless they
     * {@link ADragonBaseFlyingRideable#prefersMeleeCombat() prefer melee}. */
    private boolean isRangedCombat() {
        // Projectile or breath users fight at range unless they prefer melee; every other dragon
        // fights in melee.
        return (this.dragon instanceof ADragonBaseFlyingRideableProjUser
                || this.dragon instanceof ADragonBaseFlyingRideableBreathUser)
                && !this.dragon.prefersMeleeCombat();
    }

    @Override
    public boolean canUse() {
        if (this.dragon.shouldStopMovingIndependently()) return false;
        // Yield while carrying a rider.
        if (this.dragon.isCarryingRider()) return false;
        LivingEntity target = this.dragon.getTarget();
        if (target == null || !target.isAlive()) return false;
        // Tame dragons engage any target.
        if (this.dragon.isTame()) return true;
        // Wild dragons only engage targets that are not standing on solid ground.
        BlockPos below = BlockPos.containing(target.getX(), target.getY() - 1, target.getZ());
        // This ground check is only made at start. canContinueToUse does not repeat it, so a wild
        // dragon keeps chasing a target that lands.
        return !this.dragon.level().getBlockState(below).isSolid();
    }

    @Override
    public boolean canContinueToUse() {
        if (this.dragon.shouldStopMovingIndependently()) return false;
        if (this.dragon.isCarryingRider()) return false;
        LivingEntity target = this.dragon.getTarget();
        if (target == null || !target.isAlive()) return false;
        // Creative/spectator players are never valid prey.
        if (target instanceof Player p && (p.isSpectator() || p.isCreative())) return false;
        // Only bound how far we'll pursue.
        return this.dragon.distanceToSqr(target) <= MAX_PURSUE_SQR;
    }

    @Override
    public void start() {
        // Sets flying at start so a grounded dragon goes into the airborne branch of tick() right
        // away.
        this.dragon.setFlying(true);
        this.meleeCooldown = 0;
    }

    @Override
    public void stop() {
        // Releases the suspension the maneuvers set each tick; navigation is not restarted here.
        this.suspendMoveControl(false);
    }

    private void suspendMoveControl(boolean suspended) {
        if (this.dragon.getMoveControl() instanceof FlyingDragonMoveControl mc) {
            mc.setSuspended(suspended);
        }
    }

    @Override
    public void tick() {
        LivingEntity target = this.dragon.getTarget();
        if (target == null) return; // stop() clears suspension

        // Keep the dragon in flight for the whole engagement.
        if (!this.dragon.isFlying()) this.dragon.setFlying(true);

        this.dragon.getLookControl().setLookAt(target, 30.0F, 30.0F);

        // On the ground: hop back up into the air while facing the target.
        if (this.dragon.isDragonOnGround()) {
            this.dragon.getNavigation().stop();
            this.suspendMoveControl(true);
            this.faceTarget(target);
            Vec3 vel = this.dragon.getDeltaMovement();
            // Horizontal drift is cut to 60% and any downward speed is dropped before adding 0.45.
            // For example, a vertical speed of -0.2 becomes 0.45.
            this.dragon.setDeltaMovement(vel.x * 0.6, Math.max(vel.y, 0.0) + CRUISE_SPEED, vel.z * 0.6);
            return;
        }

        if (this.meleeCooldown > 0) this.meleeCooldown--;
        double distSqr = this.dragon.distanceToSqr(target);
        // distSqr is the full 3D distance between entity positions, taken before this tick's
        // steering.
        if (isRangedCombat()) this.rangedManeuver(target, distSqr);
        else this.meleeManeuver(target, distSqr);
    }

    /**
     * Melee: steer in 3D toward the target's mid-height and bite when within reach
     * and off cooldown.
     */
    private void meleeManeuver(LivingEntity target, double distSqr) {
        this.dragon.getNavigation().stop();
        this.suspendMoveControl(true);
        this.faceTarget(target);

        Vec3 self = this.dragon.position();
        // Aim at half the target's height.
        Vec3 targetPos = target.position().add(0, target.getBbHeight() * 0.5, 0);
        double dx = targetPos.x - self.x;
        double dy = targetPos.y - self.y;
        double dz = targetPos.z - self.z;
        double horizontal = Math.sqrt(dx * dx + dz * dz);

        double vx = 0.0;
        double vz = 0.0;
        // Skips horizontal steering when the target is almost straight above or below, to avoid
        // dividing by a near-zero length. Only vertical steering applies then.
        if (horizontal > 0.001) {
            vx = (dx / horizontal) * CRUISE_SPEED;
            vz = (dz / horizontal) * CRUISE_SPEED;
        }
        // Gives 0.15 per block of height difference, capped at 0.3 either way. For example, an aim
        // point 1 block up gives 0.15, and 2 or more blocks give 0.3.
        double vy = Mth.clamp(dy * 0.15, -0.3, 0.3);
        Vec3 vel = this.dragon.getDeltaMovement();
        // With a gain of 0.2, each tick closes 20% of the gap to the desired velocity. From rest,
        // about 67% of cruise speed is reached after 5 ticks.
        this.dragon.setDeltaMovement(vel.x + (vx - vel.x) * STEER_GAIN,
                                     vel.y + (vy - vel.y) * STEER_GAIN,
                                     vel.z + (vz - vel.z) * STEER_GAIN);

        // Reach: squared doubled body width plus the target's width.
        double reachSqr = (this.dragon.getBbWidth() * 2.0f) * (this.dragon.getBbWidth() * 2.0f)
                + target.getBbWidth();
        // The cooldown restarts only when a bite is actually attempted, and only if the current
        // pose allows attacking.
        if (this.meleeCooldown <= 0 && distSqr <= reachSqr && this.dragon.canAttackFromCurrentPose()) {
            this.meleeCooldown = MELEE_COOLDOWN_TICKS;
            this.dragon.doHurtTarget(target);
        }
    }

    /** Ranged: keep within the distance band around the target, hovering slightly above it. */
    private void rangedManeuver(LivingEntity target, double distSqr) {
        this.dragon.getNavigation().stop();
        this.suspendMoveControl(true);
        this.faceTarget(target);

        Vec3 self = this.dragon.position();
        Vec3 targetPos = target.position().add(0, target.getBbHeight() * 0.5, 0);
        double dx = targetPos.x - self.x;
        double dz = targetPos.z - self.z;
        double dy = targetPos.y - self.y;
        double horizontal = Math.sqrt(dx * dx + dz * dz);

        double vx = 0.0;
        double vz = 0.0;
        if (horizontal > 0.001) {
            double nx = dx / horizontal;
            double nz = dz / horizontal;
            // Beyond 9 blocks the dragon closes in at 0.45, inside 6 it backs off at 0.36, and in
            // between the horizontal target is zero, so drift decays through the steering.
            if (distSqr > RANGED_FAR_SQR) {
                // Too far - close the gap.
                vx = nx * CRUISE_SPEED;
                vz = nz * CRUISE_SPEED;
            } else if (distSqr < RANGED_CLOSE_SQR) {
                // Too close - back off at reduced speed.
                vx = -nx * CRUISE_SPEED * 0.8;
                vz = -nz * CRUISE_SPEED * 0.8;
            }
            // Else inside the band - just hover.
        }

        // Hold altitude about 1.5 blocks above the aim point.
        double vy = Mth.clamp((dy + 1.5) * 0.1, -0.25, 0.25);
        Vec3 vel = this.dragon.getDeltaMovement();
        this.dragon.setDeltaMovement(vel.x + (vx - vel.x) * STEER_GAIN,
                                     vel.y + (vy - vel.y) * STEER_GAIN,
                                     vel.z + (vz - vel.z) * STEER_GAIN);
    }

    /**
     * Rotate the body to face the target, turning at most 10 degrees per tick.
     */
    private void faceTarget(LivingEntity target) {
        double dx = target.getX() - this.dragon.getX();
        double dz = target.getZ() - this.dragon.getZ();
        // Skips turning when the target is almost directly above or below, since the heading would
        // be meaningless.
        if (dx * dx + dz * dz < 1.0E-6) return;
        // -atan2(dx, dz) in degrees is the yaw that faces along (dx, dz).
        float desired = (float) (-Mth.atan2(dx, dz) * (180.0 / Math.PI));
        float maxTurn = 10.0f;
        float yaw = approachDegrees(this.dragon.getYRot(), desired, maxTurn);
        this.dragon.setYRot(yaw);
        // Keep the body rotation in sync with the new yaw.
        this.dragon.yBodyRot = yaw;
    }

    /** Shortest-arc approach over the 360 wrap, capped per call. */
    private static float approachDegrees(float current, float target, float maxDelta) {
        // wrapDegrees keeps the turn on the short way round. For example, current 170 and target
        // -170 give +20, which is clamped to 10.
        float delta = Mth.wrapDegrees(target - current);
        delta = Mth.clamp(delta, -maxDelta, maxDelta);
        return current + delta;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Steering gains and the 10-degree turn cap are applied per call, so the goal must run
        // every tick for them to give the stated rates.
        return true;
    }
}
