/*
 * Makes a tame dragon target the mob its owner last struck. canUse reads the owner's last-hurt mob
 * and that hit's timestamp. start stores the timestamp so the same hit is not acted on twice.
 * canContinueToUse holds the target until it dies, turns out to be a spectator or creative player,
 * or gets beyond twice the follow range.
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

public class DragonOwnerAttackTargetGoal extends TargetGoal {
    private final ADragonBase dragon;
    private LivingEntity targetMob;
    private int timestamp;

    public DragonOwnerAttackTargetGoal(ADragonBase tameAnimal) {
        // Passing false as mustSee lets the dragon keep a target it cannot see.
        super(tameAnimal, false);
        this.dragon = tameAnimal;
        // The TARGET flag keeps other target goals in the same selector from running at the same
        // time.
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }
    
    @Override
	public boolean canUse() {
        if (!this.dragon.isTame() || this.dragon.isDragonSitting()) return false;

        LivingEntity owner = this.dragon.getOwner();
        if (owner == null) return false;

        // timestamp starts at 0, so an owner whose last-hurt timestamp is still 0 yields no
        // target.
        this.targetMob = owner.getLastHurtMob();
        int lastHurtMobTimestamp = owner.getLastHurtMobTimestamp();

        // Only react to a new attack by the owner
        if (lastHurtMobTimestamp == this.timestamp || targetMob == null) return false;
        if (targetMob == owner) return false;

        // Babies of this dragon's own type, and tamed animals with the same owner, are never taken
        // even when the owner hit them.
        if (targetMob instanceof ADragonBase dragonTarget && dragonTarget.getType() == this.dragon.getType() && dragonTarget.isBaby()) return false;
        if (targetMob instanceof TamableAnimal tamable && tamable.isTame() && tamable.getOwner() == owner) return false;

        if (this.dragon.shouldStopMovingIndependently()) return false;

        return this.canAttack(targetMob, TargetingConditions.DEFAULT) && this.dragon.wantsToAttack(targetMob, owner);
    }


    @Override
    public void start() {
        this.mob.setTarget(this.targetMob);
        this.dragon.setSleepDisturbTicks(Util.secondsToTicks(120));
        LivingEntity owner = this.dragon.getOwner();
        if (owner != null) {
            // Recording the timestamp here makes canUse refuse this hit after the target is
            // dropped.
            this.timestamp = owner.getLastHurtMobTimestamp();
        }
        super.start();
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.mob.getTarget();
        if (target == null || !target.isAlive()) return false;
        if (target instanceof Player p && (p.isSpectator() || p.isCreative())) return false;

        // Pursue up to twice the follow distance
        double d = this.getFollowDistance() * 2.0D;
        // With a follow range of 16, d is 32 and the chase ends past a squared distance of 1024.
        return this.mob.distanceToSqr(target) <= d * d;
    }
}
