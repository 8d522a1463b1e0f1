/*
 * Makes a mob in lava, or in water deeper than its jump threshold, try to jump on some ticks so it
 * rises towards the surface.
 */
package com.Norrinex.dragonsofberk.entity.AI.water;

import java.util.EnumSet;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class DragonFloatGoal extends Goal {
    private final Mob mob;
    private static final float JUMP_CHANCE = 0.2F;

    public DragonFloatGoal(Mob entity) {
        this.mob = entity;
        this.setFlags(EnumSet.of(Goal.Flag.JUMP));
        // Letting navigation float allows path following to work in water rather than treating it
        // as blocked.
        entity.getNavigation().setCanFloat(true);
    }

    @Override
    public boolean canUse() {
        boolean inDeepWater = this.mob.isInWater() && this.mob.getFluidHeight(FluidTags.WATER) > this.mob.getFluidJumpThreshold();
        boolean inLava = this.mob.isInLava();
        return inDeepWater || inLava;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        // A 0.2 chance per tick averages about one jump every five ticks.
        if (this.mob.getRandom().nextFloat() < JUMP_CHANCE) {
            this.mob.getJumpControl().jump();
        }
    }
}
