/*
 * Each tick, decides whether the nearest player within 16 blocks provokes this dragon. While a
 * live aggro incident is held, nothing else is checked. Otherwise a visible player is recorded in
 * threat memory as armed or armoured or not, and then aggro is started or released by
 * provokesOnApproach. Only glowing algae held in the dark calms her.
 */
package com.Norrinex.dragonsofberk.entity.AI.taming;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.registry.ModBlocks;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LightLayer;

public class FlightmareAlgaeRequirement extends ADragonTamingGoalBase {

    private static final double ENGAGE_RANGE = 16.0D;

    public FlightmareAlgaeRequirement(ADragonBase dragon) { super(dragon, 1.0D); }

    public boolean requiresUpdateEveryTick() { return true; }

    public void tick() {
        if (holdsAggro()) return;

        // Passing true makes the search skip creative and spectator players.
        Player player = this.dragon.level().getNearestPlayer(this.dragon.getX(), this.dragon.getY(),
                this.dragon.getZ(), ENGAGE_RANGE, true);
        if (player == null) return;

        // No sight, no chase.
        if (!this.dragon.hasLineOfSight(player)) {
            // Drops the target only if this goal set it, so a target chosen by another goal
            // survives.
            releaseOwnAggro();
            return;
        }

        // Record whether the player approached armed or armoured.
        this.dragon.getThreatMemory().observe(
                player,
                PlayerThreatCheck.isArmed(player) || PlayerThreatCheck.isArmoured(player),
                this.dragon.level().getGameTime());

        if (provokesOnApproach(player)) {
            aggroOn(player);
        } else {
            releaseOwnAggro();
        }
    }

    @Override
    public boolean provokesOnApproach(Player player) {
        if (player.isCreative() || player.isSpectator()) return false;
        // Glowing algae in hand, in the dark, calms her.
        boolean calmed = isDark()
                && (player.getMainHandItem().is(ModBlocks.GLOWING_ALGAE.get().asItem())
                || player.getOffhandItem().is(ModBlocks.GLOWING_ALGAE.get().asItem()));
        // Uncalmed, outside phase two and not incapacitated: provoked.
        if (!calmed && !this.dragon.isPhaseTwo() && !this.dragon.isDragonIncapacitated()) return true;
        // Otherwise armed, armoured or locked-out players still provoke her.
        return PlayerThreatCheck.isArmed(player)
                || PlayerThreatCheck.isArmoured(player)
                || this.dragon.getThreatMemory().isLockedOut(player.getUUID());
    }

    private boolean isDark() {
        // Sky light at her block minus the world's current sky darkening; for example, full sky
        // light of 15 minus a darkening of 11 gives 4, which counts as dark.
        int sky = this.dragon.level().getBrightness(LightLayer.SKY, this.dragon.blockPosition())
                - this.dragon.level().getSkyDarken();
        return sky < 8;
    }
}
