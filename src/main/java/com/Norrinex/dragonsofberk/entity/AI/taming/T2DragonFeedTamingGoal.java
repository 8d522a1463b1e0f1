/*
 * Each tick, takes the nearest player within 8 blocks and, while the dragon is not in phase two
 * and can see them, records in the dragon's threat memory whether they are armed or armoured. It
 * then aggros on them only if they hold a weapon or are locked out, and otherwise releases its own
 * aggro.
 */
package com.Norrinex.dragonsofberk.entity.AI.taming;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;

import net.minecraft.world.entity.player.Player;

public class T2DragonFeedTamingGoal extends ADragonTamingGoalBase {

    public T2DragonFeedTamingGoal(ADragonBase dragon, double speedModifier) {
        super(dragon, speedModifier);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        // Leave the aggro alone while it is held.
        if (holdsAggro()) return;

        Player player = dragon.level().getNearestPlayer(dragon.getX(), dragon.getY(), dragon.getZ(), 8.0, true);

        if (player != null
                && dragon.distanceTo(player) < 8.0F
                && !dragon.isPhaseTwo()) {

            if(!dragon.hasLineOfSight(player)) {
                releaseOwnAggro();
                return;
            }

            // Armour counts here, so re-armouring uses up free toggles even though armour alone
            // never provokes; a fourth switch to threatening makes rearms 4, above 3, locking the
            // player out.
            dragon.getThreatMemory().observe(player,
                    PlayerThreatCheck.isArmed(player) || PlayerThreatCheck.isArmoured(player),
                    dragon.level().getGameTime());

            if (provokesOnApproach(player)) {
                aggroOn(player);
            } else {
                releaseOwnAggro();
            }
        } else {
            releaseOwnAggro();
        }
    }

    @Override
    public boolean provokesOnApproach(Player player) {
        if (player.isCreative() || player.isSpectator()) return false;

        // No provocation in phase two.
        if (dragon.isPhaseTwo()) return false;

        return PlayerThreatCheck.isArmed(player)
                || dragon.getThreatMemory().isLockedOut(player.getUUID());
    }
}
