package com.Norrinex.dragonsofberk.entity.AI.taming;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.registry.ModItems;

import net.minecraft.world.entity.player.Player;

/**
 * Tier-4 taming gate (Stormcutter). The nearest survival player within 16 blocks in sight is
 * provoked unless the potion condition holds: the player carries a love potion in either hand,
 * or the dragon is in phase two, calmed or down. Even then armed, armoured or locked-out players
 * provoke it.
 */
public class T4DragonPotionRequirement extends ADragonTamingGoalBase {

    private static final double ENGAGE_RANGE = 16.0D;

    public T4DragonPotionRequirement(ADragonBase dragon, double speedModifier) {
        super(dragon, speedModifier);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        // A live incident takes precedence; no new player is evaluated until it resolves.
        if (holdsAggro()) return;

        Player player = this.dragon.level().getNearestPlayer(this.dragon.getX(), this.dragon.getY(),
                this.dragon.getZ(), ENGAGE_RANGE, true);
        if (player == null) {
            releaseOwnAggro();
            return;
        }
        if (!this.dragon.hasLineOfSight(player)) {
            releaseOwnAggro();
            return;
        }
        this.dragon.getThreatMemory().observe(player,
                PlayerThreatCheck.isArmed(player) || PlayerThreatCheck.isArmoured(player),
                this.dragon.level().getGameTime());

        if (provokesOnApproach(player)) {
            aggroOn(player);
        } else {
            releaseOwnAggro();
        }
    }

    @Override
    public void stop() {
        releaseOwnAggro();
    }

    @Override
    public boolean provokesOnApproach(Player player) {
        if (player.isCreative() || player.isSpectator()) return false;
        if (!potionConditionMet(player)) return true;
        return PlayerThreatCheck.isArmed(player)
                || PlayerThreatCheck.isArmoured(player)
                || this.dragon.getThreatMemory().isLockedOut(player.getUUID());
    }

    /** The condition that lets a player come near without being attacked. */
    public boolean potionConditionMet(Player player) {
        if (this.dragon.isPhaseTwo() || this.dragon.isCalmed() || this.dragon.isDragonIncapacitated()) return true;
        return player.getMainHandItem().is(ModItems.LOVE_POTION.get())
                || player.getOffhandItem().is(ModItems.LOVE_POTION.get());
    }
}
