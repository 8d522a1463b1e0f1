package com.Norrinex.dragonsofberk.entity.AI.goal;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/**
 * Flight reflex at low health. When a wild, adult dragon that {@link ADragonBase#canFleeAtLowHealth()}
 * drops to {@link #FLEE_HP_RATIO} of its max health, it breaks off from its attacker: it drops its
 * target, takes wing if it is a flyer, and keeps moving to random points away from the threat.
 * <p>
 * It stops once its health is back above {@link #STOP_HP_RATIO}, after {@link #FLEE_DURATION_TICKS}
 * ticks without being hurt by the threat, when the threat is dead or more than 32 blocks away, or
 * when the dragon is riding something.
 */
public class DragonFleeAtLowHealthGoal extends Goal {
    /** Start fleeing when health is at or below this fraction of max. */
    private static final float FLEE_HP_RATIO = 0.3F;
    /** Stop fleeing once health is back above this fraction of max. */
    private static final float STOP_HP_RATIO = 0.5F;
    /** Horizontal range of each new flee point from the dragon. */
    private static final int FLEE_DISTANCE = 16;
    /** Navigation speed while fleeing. */
    private static final double FLEE_SPEED = 1.4;
    /** Ticks without being hurt by the threat after which the dragon stops fleeing. */
    private static final int FLEE_DURATION_TICKS = 200;

    private final ADragonBase dragon;
    private net.minecraft.world.entity.LivingEntity threat;
    private Vec3 fleeTarget;
    private int ticksSinceHurt;

    public DragonFleeAtLowHealthGoal(ADragonBase dragon) {
        this.dragon = dragon;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (dragon.isTame()) return false;
        if (dragon.isBaby()) return false;
        if (dragon.getVehicle() != null) return false;
        if (!dragon.canFleeAtLowHealth()) return false;

        // Example: with max health 100 the dragon flees at 30 or less, since 30/100 = 0.3 is not
        // above the ratio.
        if (dragon.getHealth() / dragon.getMaxHealth() > FLEE_HP_RATIO) return false;

        net.minecraft.world.entity.LivingEntity attacker = dragon.getLastHurtByMob();
        if (attacker == null || !attacker.isAlive()) return false;
        // 32 blocks
        if (dragon.distanceToSqr(attacker) > 1024.0) return false;

        // Kept as the threat for the whole flight and cleared again in stop().
        threat = attacker;
        return true;
    }

    @Override
    public void start() {
        ticksSinceHurt = 0;
        // May be null when no spot away from the threat is found; tick() keeps retrying.
        fleeTarget = computeFleeTarget(threat);

        // Flyers take wing for the flight.
        if (dragon instanceof ADragonBaseFlyingRideable flying && !flying.isFlying()) flying.setFlying(true);

        // Drop any attack target so the target goals / melee attack stop pulling it back at the threat.
        dragon.setTarget(null);

        if (fleeTarget != null) {
            dragon.getNavigation().moveTo(fleeTarget.x, fleeTarget.y, fleeTarget.z, FLEE_SPEED);
        }
    }

    @Override
    public boolean canContinueToUse() {
        if (threat == null || !threat.isAlive()) return false;
        // Stop once healed enough, after the timeout, when far enough away, or when riding something.
        if (dragon.getHealth() / dragon.getMaxHealth() > STOP_HP_RATIO) return false;
        // Counts goal updates and is reset in tick() each time the threat hurts the dragon again.
        if (ticksSinceHurt > FLEE_DURATION_TICKS) return false;
        if (dragon.distanceToSqr(threat) > 1024.0) return false;
        if (dragon.getVehicle() != null) return false;
        return true;
    }

    @Override
    public void stop() {
        threat = null;
        fleeTarget = null;
        dragon.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Returning false lets the goal selector update this goal at a reduced rate, so
        // ticksSinceHurt advances per update rather than per game tick.
        return false;
    }

    @Override
    public void tick() {
        ticksSinceHurt++;

        net.minecraft.world.entity.LivingEntity attacker = dragon.getLastHurtByMob();
        // A hit from the same threat within the last 5 ticks restarts the timeout; the window
        // covers game ticks between updates.
        if (attacker == threat && dragon.getLastHurtByMobTimestamp() > dragon.tickCount - 5) ticksSinceHurt = 0;

        // Pick a new flee point when there is none, when within 3 blocks of it (9 is 3 squared),
        // or when the path has ended.
        if (fleeTarget == null || dragon.distanceToSqr(fleeTarget) < 9.0D || dragon.getNavigation().isDone()) {
            fleeTarget = computeFleeTarget(threat);
            if (fleeTarget != null) dragon.getNavigation().moveTo(fleeTarget.x, fleeTarget.y, fleeTarget.z, FLEE_SPEED);
        }
    }

    /**
     * Random point up to {@link #FLEE_DISTANCE} blocks horizontally and 7 blocks vertically from the
     * dragon, directed away from the threat; null if none was found.
     */
    private Vec3 computeFleeTarget(net.minecraft.world.entity.LivingEntity threat) {
        // getPosAway may return null, which callers treat as no point this time.
        return DefaultRandomPos.getPosAway(dragon, FLEE_DISTANCE, 7, threat.position());
    }
}
