/*
 * Makes an untamed, adult, awake dragon carrying a rider wander to random nearby spots, and while
 * it does, it now and then decides whether to accept the rider or throw them off. canUse picks the
 * destination and stores it in the inherited posX, posY and posZ, and start hands that destination
 * to navigation. The goal ends once the dragon is tamed, the path is done or the rider is gone.
 */
package com.Norrinex.dragonsofberk.entity.AI.taming;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;

import java.util.EnumSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

public class DragonRideTilTamed extends ADragonTamingGoalBase {
    public DragonRideTilTamed(ADragonBase dragon, double speedModifier) {
        super(dragon, speedModifier);
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    public boolean canUse() {
        if (super.canUse() && !this.dragon.isTame() && this.dragon.isVehicle()) {
            // Picks a spot up to 5 blocks away horizontally and 4 vertically; null means no spot
            // was found, so the goal stays off until a later check.
            Vec3 randomPos = DefaultRandomPos.getPos(this.dragon, 5, 4);
            if (randomPos == null) {
                return false;
            } else {
                this.posX = randomPos.x;
                this.posY = randomPos.y;
                this.posZ = randomPos.z;
                return true;
            }
        } else {
            return false;
        }
    }

    public void start() {
        this.dragon.getNavigation().moveTo(this.posX, this.posY, this.posZ, this.speedModifier);
    }

    public boolean canContinueToUse() {
        return !this.dragon.isTame() && !this.dragon.getNavigation().isDone() && this.dragon.isVehicle();
    }

    public void tick() {
        // Because this goal updates every tick, the delay stays 50, so roughly one tick in 50 runs
        // a taming roll.
        if (!this.dragon.isTame() && this.dragon.getRandom().nextInt(this.adjustedTickDelay(50)) == 0) {
            Entity rider = this.dragon.getControllingPassenger();
            if (rider == null) {
                return;
            }

            if (rider instanceof Player player) {
                // A player rider has 30 chances in 100 to tame the dragon; a rider that is not a
                // player always falls through to being thrown.
                if (this.dragon.getRandom().nextInt(100) < 30) {
                    // onAnimalTame returns true when a listener cancels the taming, so taming
                    // happens only when no listener cancels it; a cancelled taming is treated like
                    // a failed roll.
                    if (!EventHooks.onAnimalTame(this.dragon, player)) {
                        this.dragon.tameWithName(player);
                        return;
                    }
                }
            }

            this.dragon.ejectPassengers();
            this.dragon.makeMad();
            this.dragon.level().broadcastEntityEvent(this.dragon, (byte)6);
        }
    }

    public boolean requiresUpdateEveryTick() {
        return true;
    }
}
