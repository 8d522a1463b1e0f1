package com.Norrinex.dragonsofberk.entity.AI.taming;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Taming goals register themselves as the dragon's approach gate at construction and claim only
 * the MOVE flag.
 */
public class ADragonTamingGoalBase extends Goal {
    protected final ADragonBase dragon;
    protected final double speedModifier;
    protected double posX;
    protected double posY;
    protected double posZ;

    @Nullable
    private LivingEntity aggroTarget;

    public ADragonTamingGoalBase(ADragonBase dragon, double speedModifier) {
        this.dragon = dragon;
        this.speedModifier = speedModifier;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        dragon.registerApproachGate(this);
    }

    /** Whether a player approaching this dragon provokes it. */
    public boolean provokesOnApproach(Player player) {
        // By default an approach never provokes; subclasses override this.
        return false;
    }

    public boolean canUse() {
        return !this.dragon.isTame() && !this.dragon.isBaby() && !this.dragon.isDragonSleeping();
    }

    /** Leash for the current aggro incident. */
    protected final AggroLeash leash = new AggroLeash();

    /**
     * Remembering which target this goal set lets releaseOwnAggro avoid clearing targets set
     * elsewhere.
     */
    protected void aggroOn(LivingEntity target) {
        this.aggroTarget = target;
        leash.engage(dragon);
        this.dragon.setTarget(target);
    }

    /** True while this incident is still live; clears the incident the moment it has resolved. */
    protected boolean holdsAggro() {
        if (aggroTarget == null) return false;
        // The incident ends quietly if something else retargeted the dragon or the target died.
        if (dragon.getTarget() != aggroTarget || !aggroTarget.isAlive()) {
            aggroTarget = null;
            leash.clear();
            return false;
        }
        // The target escaped the leash: forget it and end the incident.
        if (leash.escaped(aggroTarget)) {
            // Unlike the other exits, escaping also wipes the threat record and releases the leash
            // with the dragon instead of just clearing it.
            dragon.getThreatMemory().forget(aggroTarget.getUUID());
            dragon.setTarget(null);
            aggroTarget = null;
            leash.release(dragon);
            return false;
        }
        // Keep holding only while the target is locked out.
        return dragon.getThreatMemory().isLockedOut(aggroTarget.getUUID());
    }

    /** Only drops the target if this goal set it itself. */
    protected void releaseOwnAggro() {
        // The dragon's target is cleared only if it is still ours, but the local state is always
        // reset.
        if (aggroTarget != null && dragon.getTarget() == aggroTarget) {
            dragon.setTarget(null);
        }
        aggroTarget = null;
        leash.clear();
    }
}
