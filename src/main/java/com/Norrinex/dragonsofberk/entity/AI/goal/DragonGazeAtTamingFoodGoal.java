/*
 * Keeps a chosen player for as long as the goal runs: canUse picks the nearest non-spectator
 * player within range who holds taming food in either hand, while dragonReady passes.
 * canContinueToUse rechecks the same conditions plus liveness against a range two blocks wider.
 * tick runs every tick, cancelling any path and turning the dragon's look to that player.
 */
package com.Norrinex.dragonsofberk.entity.AI.goal;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * While a nearby player holds taming food, a wild dragon stands still and keeps looking at
 * that player instead of wandering around.
 */
public class DragonGazeAtTamingFoodGoal extends Goal {

    private final ADragonBase dragon;
    private final double range;
    private Player player;

    public DragonGazeAtTamingFoodGoal(ADragonBase dragon, double range) {
        this.dragon = dragon;
        this.range = range;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private boolean holdsTamingFood(Player p) {
        return dragon.isTamingFoodItem(p.getMainHandItem())
                || dragon.isTamingFoodItem(p.getOffhandItem());
    }

    private boolean dragonReady() {
        // The health check needs strictly more than 30% of max health; with a max of 40, health
        // must be above 12. A dragon targeting any player does not gaze.
        return !dragon.isTame() && !dragon.isVehicle() && !dragon.isFlying()
                && !dragon.isDragonSitting() && !dragon.isDragonSleeping()
                && !(dragon.getTarget() instanceof Player)
                && dragon.getHealth() > dragon.getMaxHealth() * 0.3F;
    }

    @Override
    public boolean canUse() {
        if (!dragonReady()) return false;
        Player p = dragon.level().getNearestPlayer(dragon, range);
        if (p == null || p.isSpectator() || !holdsTamingFood(p)) return false;
        player = p;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // With range 10 the squared limit is 12 × 12 = 144, so a player up to 12 blocks away keeps
        // the goal running.
        return player != null && player.isAlive() && dragonReady()
                && holdsTamingFood(player)
                && dragon.distanceToSqr(player) <= (range + 2.0) * (range + 2.0);
    }

    @Override
    public void start() {
        dragon.getNavigation().stop();
    }

    @Override
    public void stop() {
        player = null;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        // Navigation is stopped on every tick, not only in start, so any path set in between is
        // dropped and the dragon stays put.
        dragon.getNavigation().stop();
        if (player != null) dragon.getLookControl().setLookAt(player, 30.0F, 30.0F);
    }
}
