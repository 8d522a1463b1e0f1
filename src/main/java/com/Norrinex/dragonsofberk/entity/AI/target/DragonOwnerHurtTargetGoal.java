/*
 * Makes a tame dragon retaliate against whatever last hurt its owner. canUse reads the owner's
 * last attacker and that hit's timestamp. It then skips same-type baby dragons and tamed animals
 * that share the owner. start copies the timestamp into a field so a single hit triggers at most
 * one response, and canContinueToUse keeps the target while it lives and stays within twice the
 * follow range.
 */
package com.Norrinex.dragonsofberk.entity.AI.target;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.util.Util;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;

public class DragonOwnerHurtTargetGoal extends TargetGoal {
    private final ADragonBase dragon;
    private LivingEntity ownerLastHurt;
    private int timestamp;

    public DragonOwnerHurtTargetGoal(ADragonBase tameAnimal) {
        // With mustSee false, losing sight of the attacker does not end the goal.
        super(tameAnimal, false);
        this.dragon = tameAnimal;
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (!this.dragon.isTame() || this.dragon.isDragonSitting()) return false;

        LivingEntity owner = this.dragon.getOwner();
        if (owner == null) return false;

        // The attacker and its timestamp are read together here and used by start, so canUse must
        // run before start.
        this.ownerLastHurt = owner.getLastHurtByMob();
        int lastHurtTimestamp = owner.getLastHurtByMobTimestamp();

        // Only react to a new hit on the owner
        if (lastHurtTimestamp == this.timestamp) return false;

        if (ownerLastHurt instanceof ADragonBase dragonAttacker
                && dragonAttacker.getType() == this.dragon.getType() && dragonAttacker.isBaby()) return false;

        if (ownerLastHurt instanceof TamableAnimal tamableAttacker
                && tamableAttacker.getOwner() == this.dragon.getOwner() && tamableAttacker.isTame()) return false;

        if (this.dragon.shouldStopMovingIndependently()) return false;

        return this.canAttack(ownerLastHurt, TargetingConditions.DEFAULT) && this.dragon.wantsToAttack(ownerLastHurt, owner);
    }

    @Override
    public void start() {
        this.mob.setTarget(this.ownerLastHurt);
        this.dragon.setSleepDisturbTicks(Util.secondsToTicks(120));
        LivingEntity owner = this.dragon.getOwner();
        if (owner != null) {
            // After this, canUse stays false until the owner takes a hit with a different
            // timestamp.
            this.timestamp = owner.getLastHurtByMobTimestamp();
        }
        super.start();
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.mob.getTarget();
        if (target == null || !target.isAlive()) return false;
        // Spectators and creative players are dropped even if they were the owner's attacker.
        if (target instanceof Player p && (p.isSpectator() || p.isCreative())) return false;

        // Pursue up to twice the follow distance
        double d = this.getFollowDistance() * 2.0D;
        // With a follow range of 20, d is 40 and the squared distance may reach 1600.
        return this.mob.distanceToSqr(target) <= d * d;
    }
}
