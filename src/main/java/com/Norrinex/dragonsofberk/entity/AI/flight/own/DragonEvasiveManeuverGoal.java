/*
 * Makes a wild, flying, riderless dragon dodge sideways and up or down while it has a target
 * between 6 and 32 blocks away. canUse gates the maneuver and triggers it at random. start picks a
 * horizontal direction at right angles to the line to the target. tick then adds a push to the
 * velocity for up to 25 ticks. stop arms a cooldown that canUse counts down, so ticksLeft,
 * cooldown and maneuverDir carry state from one activation to the next.
 */
package com.Norrinex.dragonsofberk.entity.AI.flight.own;

import com.Norrinex.dragonsofberk.entity.AI.goal.ADragonBaseGoal;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Esquive latérale / verticale d'un dragon sauvage en vol face à sa cible.
 */
public class DragonEvasiveManeuverGoal extends ADragonBaseGoal {

    private static final int MANEUVER_DURATION_TICKS = 25;
    private static final int COOLDOWN_TICKS = 100;
    private static final double MIN_ACTIVATION_DISTANCE = 6.0;
    private static final double MAX_ACTIVATION_DISTANCE = 32.0;
    private static final double LATERAL_PUSH = 0.35;
    private static final double VERTICAL_PUSH = 0.18;

    private int ticksLeft = 0;
    private int cooldown = 0;
    private Vec3 maneuverDir = Vec3.ZERO;

    public DragonEvasiveManeuverGoal(ADragonBaseFlyingRideable dragon) {
        super(dragon);
        // Drapeau MOVE uniquement.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The cooldown drops by one per canUse call that reaches this check, so it counts polls
        // rather than game ticks.
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        if (!(this.dragon instanceof ADragonBaseFlyingRideable flying)) return false;
        if (!flying.isAlive() || flying.isTame() || flying.isBaby()) return false;
        if (!flying.isFlying() || flying.isCarryingRider()) return false;
        if (flying.isDragonIncapacitated()) return false;
        LivingEntity target = flying.getTarget();
        if (target == null || !target.isAlive()) return false;
        double dist = flying.distanceTo(target);
        if (dist < MIN_ACTIVATION_DISTANCE || dist > MAX_ACTIVATION_DISTANCE) return false;

        // Déclenchement aléatoire (~2,5%/tick) pour ne pas se déclencher en continu.
        return flying.getRandom().nextInt(40) == 0;
    }

    @Override
    public boolean canContinueToUse() {
        if (ticksLeft <= 0) return false;
        if (!(this.dragon instanceof ADragonBaseFlyingRideable flying)) return false;
        return flying.isFlying()
                && !flying.isCarryingRider()
                && !flying.isDragonIncapacitated();
    }

    @Override
    public void start() {
        ADragonBaseFlyingRideable flying = (ADragonBaseFlyingRideable) this.dragon;
        LivingEntity target = flying.getTarget();
        if (target == null) {
            ticksLeft = 0;
            return;
        }

        Vec3 toTarget = target.position().subtract(flying.position());
        // Perpendiculaire horizontale (esquive latérale).
        Vec3 perpendicular = new Vec3(-toTarget.z, 0, toTarget.x).normalize();
        // The vector (-z, 0, x) is the line to the target turned a quarter turn in the horizontal
        // plane; this line takes either it or its opposite at even odds.
        boolean leftSide = flying.getRandom().nextBoolean();
        maneuverDir = leftSide ? perpendicular : perpendicular.scale(-1.0);

        ticksLeft = MANEUVER_DURATION_TICKS;
    }

    @Override
    public void tick() {
        if (ticksLeft <= 0) return;
        ticksLeft--;

        ADragonBaseFlyingRideable flying = (ADragonBaseFlyingRideable) this.dragon;

        // Profil de force : monte puis redescend sur la durée.
        double phase = 1.0 - Math.abs((MANEUVER_DURATION_TICKS / 2.0) - ticksLeft) / (MANEUVER_DURATION_TICKS / 2.0);
        // phase is 0.08 when ticksLeft is 24, 0.96 at 12 and 0 on the last tick. The lateral push
        // therefore grows from about 0.16 to 0.34 blocks per tick and falls back to 0.14.
        double latScale = LATERAL_PUSH * (0.4 + 0.6 * phase);
        double vertScale = VERTICAL_PUSH * (0.4 + 0.6 * phase);
        // The push goes up when the direction points toward positive x and down otherwise, so the
        // vertical side follows the lateral choice.
        double vertical = (maneuverDir.x > 0) ? vertScale : -vertScale;

        Vec3 push = new Vec3(
                maneuverDir.x * latScale,
                vertical,
                maneuverDir.z * latScale
        );

        // On ajoute à la vélocité existante.
        flying.setDeltaMovement(flying.getDeltaMovement().add(push));
    }

    @Override
    public void stop() {
        // A finished maneuver and one cut short both end here, so every activation is followed by
        // 100 canUse calls of cooldown.
        cooldown = COOLDOWN_TICKS;
        ticksLeft = 0;
        maneuverDir = Vec3.ZERO;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }
}
