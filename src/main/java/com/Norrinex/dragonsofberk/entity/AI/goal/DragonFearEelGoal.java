/*
 * Makes an untamed dragon flee from a nearby player holding an eel. canUse looks for such a player
 * within 8 blocks on every fifth tick, and tick re-paths on every tenth tick toward a point 12
 * blocks straight away from that player. The goal continues while the player is alive, still holds
 * an eel and stays within 14 blocks (196 squared).
 */
package com.Norrinex.dragonsofberk.entity.AI.goal;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.eel.Eel;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class DragonFearEelGoal extends Goal {
    private static final double FLEE_DISTANCE = 12.0;

    private final ADragonBase dragon;
    private Player holder;

    public DragonFearEelGoal(ADragonBase dragon) {
        this.dragon = dragon;
        setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    private boolean able() {
        return !dragon.isTame()
                && !dragon.isVehicle()
                && !dragon.shouldStopMovingIndependently();
    }

    @Override
    public boolean canUse() {
        if (dragon.tickCount % 5 != 0 || !able())
            return false;
        holder = Eel.nearestEelHolder(dragon, 8.0);
        return holder != null;
    }

    @Override
    public boolean canContinueToUse() {
        return holder != null
                && able()
                && holder.isAlive()
                && Eel.isHoldingEel(holder)
                && dragon.distanceToSqr(holder) < 196.0;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        if (holder == null || dragon.tickCount % 10 != 0)
            return;

        // Horizontal direction away from the player; if both share a position, +x is used so
        // normalize gets a nonzero vector.
        Vec3 away = dragon.position().subtract(holder.position()).multiply(1, 0, 1);
        if (away.lengthSqr() < 1.0E-4)
            away = new Vec3(1, 0, 0);
        Vec3 to = dragon.position().add(away.normalize().scale(FLEE_DISTANCE));
        dragon.getLookControl().setLookAt(holder, 30.0F, 30.0F);
        // A flying dragon aims 2 blocks higher; flight speed is 1.3.
        dragon.getNavigation().moveTo(to.x, to.y + (dragon.isFlying() ? 2.0 : 0.0), to.z, 1.3);
    }

    @Override
    public void stop() {
        holder = null;
        dragon.getNavigation().stop();
    }
}
