/*
 * A wild dragon picks a provoking player it cannot see directly but senses through leaves, then
 * follows and circles that player. canUse scans only every fifth call, and isWorthInvestigating
 * applies the full test. tick first approaches until within APPROACH_RANGE, then steers around the
 * player on a circle of CIRCLE_RADIUS. canContinueToUse repeats the cheaper checks every tick but
 * the foliage raycast only every SCAN_INTERVAL ticks. The goal ends after MAX_DURATION ticks, or
 * as soon as the dragon has direct line of sight.
 */
package com.Norrinex.dragonsofberk.entity.AI.goal;

import com.Norrinex.dragonsofberk.entity.AI.taming.PlayerThreatCheck;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * A wild dragon senses a provoking player hidden behind foliage (see {@link FoliageSight}),
 * approaches and then circles the spot for a while.
 */
public class DragonInvestigateScentGoal extends Goal {

    private static final double SENSE_RANGE = 24.0;
    private static final double APPROACH_RANGE = 9.0;
    private static final double CIRCLE_RADIUS = 6.0;
    private static final float CIRCLE_SPEED = 0.055F;
    private static final int MAX_DURATION = 220;
    private static final int SCAN_INTERVAL = 10;

    private final ADragonBase dragon;

    @Nullable
    private Player suspect;
    private float circleAngle;
    private int scanCooldown;
    private int ticks;

    public DragonInvestigateScentGoal(ADragonBase dragon) {
        this.dragon = dragon;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (dragon.isTame() || dragon.isBaby()) return false;
        if (dragon.isDragonIncapacitated()) return false;
        if (dragon.avoidsPlayersWhenWild()) return false;
        if (dragon.getTarget() != null) return false;
        if (dragon.isVehicle()) return false;
        if (dragon.shouldStopMovingIndependently()) return false;
        if (dragon.isInWater()) return false;
        // scanCooldown starts at 0, so the first call decrements it to -1 and scans at once. After
        // a reset to 5, calls four to one return false and the fifth reaches 0 and scans again.
        // The value is not reset in start, so it carries over between runs.
        if (--scanCooldown > 0) return false;
        scanCooldown = 5;

        Player player = dragon.level().getNearestPlayer(dragon, SENSE_RANGE);
        if (player == null || !isWorthInvestigating(player)) return false;
        suspect = player;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (suspect == null) return false;
        if (ticks >= MAX_DURATION) return false;
        if (dragon.getTarget() != null) return false;
        if (dragon.isVehicle() || dragon.shouldStopMovingIndependently()) return false;
        if (dragon.isInWater()) return false;
        if (!suspect.isAlive() || suspect.isSpectator()) return false;
        // SENSE_RANGE 24 gives a squared limit of 576.
        if (dragon.distanceToSqr(suspect) > SENSE_RANGE * SENSE_RANGE) return false;
        if (!PlayerThreatCheck.provokes(dragon, suspect)) return false;
        // Once the player is in plain sight, there is nothing left to investigate, so the goal
        // ends.
        if (dragon.hasLineOfSight(suspect)) return false;
        // Here ticks is 0 right after start and on every tenth tick after that; only those ticks
        // run the leaf raycast, and the others assume the player is still sensed.
        return ticks % SCAN_INTERVAL == 0
                ? FoliageSight.canSenseThrough(dragon, suspect)
                : true;
    }

    /** A provoking player in range, out of direct sight but sensed through foliage. */
    private boolean isWorthInvestigating(Player player) {
        if (!player.isAlive() || player.isSpectator()) return false;
        if (dragon.distanceToSqr(player) > SENSE_RANGE * SENSE_RANGE) return false;
        if (!PlayerThreatCheck.provokes(dragon, player)) return false;
        if (dragon.hasLineOfSight(player)) return false;
        return FoliageSight.canSenseThrough(dragon, player);
    }

    @Override
    public void start() {
        ticks = 0;
        circleAngle = dragon.getRandom().nextFloat() * ((float)Math.PI * 2F);
    }

    @Override
    public void stop() {
        suspect = null;
        dragon.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        if (suspect == null) return;
        // Counting happens only while a suspect is held, and canContinueToUse ends the goal once
        // this reaches MAX_DURATION (220).
        ticks++;
        dragon.getLookControl().setLookAt(suspect, 30.0F, 30.0F);

        double distance = dragon.distanceTo(suspect);
        // distanceTo is the real distance, not squared, so it compares directly with 9 blocks.
        if (distance > APPROACH_RANGE) {
            dragon.getNavigation().moveTo(suspect.getX(), investigationY(), suspect.getZ(), 1.2);
            return;
        }

        // At 0.055 radians per tick, one full circle takes about 2π / 0.055 ≈ 114 ticks, so at
        // most about two laps fit into the 220-tick limit.
        circleAngle += CIRCLE_SPEED;
        double offsetX = Math.cos(circleAngle) * CIRCLE_RADIUS;
        double offsetZ = Math.sin(circleAngle) * CIRCLE_RADIUS;
        dragon.getNavigation().moveTo(
                suspect.getX() + offsetX, investigationY(), suspect.getZ() + offsetZ, 1.0);
    }

    /** Fliers move two blocks above the player's feet. */
    private double investigationY() {
        return suspect.getY() + (dragon.isFlying() ? 2.0 : 0.0);
    }
}
