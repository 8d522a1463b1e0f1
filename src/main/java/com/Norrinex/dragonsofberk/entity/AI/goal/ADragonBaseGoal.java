/*
 * Base goal that captures the dragon and its level once, at construction. Its canUse returns
 * false, so it never starts unless a subclass overrides it.
 */
package com.Norrinex.dragonsofberk.entity.AI.goal;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

public class ADragonBaseGoal extends Goal {
    protected ADragonBase dragon;
    protected Level level;

    public ADragonBaseGoal(ADragonBase dragon) {
        this.dragon = dragon;
        this.level = dragon.level();
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
