/*
 * Keeps pack members near their leader: the start and continue checks share one distance test at
 * different thresholds, that test caches the leader, and tick repaths toward the cached leader.
 */
package com.Norrinex.dragonsofberk.entity.AI.pack;

import com.Norrinex.dragonsofberk.entity.base.dragon.speedstinger.SpeedStinger;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Keeps a SpeedStinger pack member with its leader: once the leader is more than
 * {@link #START_DISTANCE} blocks away, the member walks after it until within {@link #STOP_DISTANCE}.
 */
public class SpeedStingerFollowLeaderGoal extends Goal {
    private static final double START_DISTANCE = 8.0;
    private static final double STOP_DISTANCE = 4.0;

    private final SpeedStinger packMember;
    private SpeedStinger leader;

    public SpeedStingerFollowLeaderGoal(SpeedStinger packMember) {
        this.packMember = packMember;
        setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    private boolean leaderFartherThan(double distance) {
        if (packMember.isDragonSitting() || packMember.shouldStopMovingIndependently()) return false;
        leader = packMember.getLeader();
        // Squared distances skip the square root: starting needs more than 64 (8 squared) and
        // continuing more than 16, so a member 6 blocks off keeps following but does not start.
        return leader != null && packMember.distanceToSqr(leader) > distance * distance;
    }

    @Override
    public boolean canUse() {
        return leaderFartherThan(START_DISTANCE);
    }

    @Override
    public boolean canContinueToUse() {
        return leaderFartherThan(STOP_DISTANCE);
    }

    @Override
    public void tick() {
        // Repaths only every tenth tick, at 1.2 times base speed.
        if (packMember.tickCount % 10 == 0) packMember.getNavigation().moveTo(leader, 1.2D);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void stop() {
        packMember.getNavigation().stop();
    }
}
