package com.Norrinex.dragonsofberk.entity.AI.pack;

import com.Norrinex.dragonsofberk.entity.base.dragon.speedstinger.SpeedStinger;
import com.Norrinex.dragonsofberk.entity.base.dragon.speedstingerleader.SpeedStingerLeader;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

/**
 * Pack AI for SpeedStinger members.
 * <p>
 * Adopts the leader's target so the whole flock converges on the
 * same fight. Leaders themselves never use this goal.
 * <p>
 * Gates:
 * <ul>
 *   <li>The mob itself: not sitting, not shouldStopMovingIndependently.</li>
 *   <li>The leader: alive, has the current target alive,
 *   within {@link #PACK_COHESION_RADIUS}.</li>
 *   <li>The target: alive, not the mob itself,
 *   not another SpeedStinger, passes the default TargetingConditions filter.</li>
 * </ul>
 */
public class SpeedStingerPackAI extends TargetGoal {
    /**
     * Kept beside the radius so the distance check can compare squared values without a square
     * root: 24 blocks gives 576.
     */
    private static final double PACK_COHESION_RADIUS = 24.0; // blocks
    private static final double PACK_COHESION_RADIUS_SQ = PACK_COHESION_RADIUS * PACK_COHESION_RADIUS;

    private final SpeedStinger packMember;
    private LivingEntity sharedTarget;

    /**
     * Creates the pack-following AI for a SpeedStinger member.
     *
     * @param mob       the mob this goal runs on (cast to
     *                  {@link SpeedStinger} so leaders can be excluded
     *                  at canUse time)
     * @param mustSee   see-the-target requirement, passed through to
     *                  {@link TargetGoal}
     */
    public SpeedStingerPackAI(Mob mob, boolean mustSee) {
        super(mob, mustSee);
        // The cast throws if the mob is not a SpeedStinger, so only SpeedStinger mobs may be given
        // this goal.
        packMember = (SpeedStinger) mob;
        setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    /**
     * A leader follows its own target, so it does not adopt the pack's.
     *
     * @return {@code false} for leaders, always
     */
    @Override
    public boolean canUse() {
        if (packMember instanceof SpeedStingerLeader) return false;
        if (packMember.isDragonSitting() || packMember.shouldStopMovingIndependently()) return false;
        // Looking up the leader needs the server level, so on the client this goal never starts.
        SpeedStinger leader = packMember.getLeader();
        if (leader == null) return false;
        if (packMember.distanceToSqr(leader) > PACK_COHESION_RADIUS_SQ) return false;

        LivingEntity leaderTarget = leader.getTarget();
        if (leaderTarget == null || !leaderTarget.isAlive() || leaderTarget == packMember) return false;
        // A leader aiming at another SpeedStinger is not followed, so the pack never turns on one
        // of its own.
        if (leaderTarget instanceof SpeedStinger) return false;
        if (!this.canAttack(leaderTarget, TargetingConditions.DEFAULT)) return false;

        // Cached here because start() runs only after canUse() has returned true.
        sharedTarget = leaderTarget;
        return true;
    }

    /**
     * Sets the shared target on the mob, then defers to
     * {@link TargetGoal#start()} for its standard bookkeeping.
     */
    @Override
    public void start() {
        // Set before super.start() so the base goal's later continue checks act on this target.
        this.mob.setTarget(sharedTarget);
        super.start();
    }
}
