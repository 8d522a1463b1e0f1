package com.Norrinex.dragonsofberk.entity.base.dragon;

import com.Norrinex.dragonsofberk.entity.AI.taming.DragonRideTilTamed;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A rideable dragon that stays on the ground: it walks, sprints and swims under its rider but
 * never takes off. A wild one is tamed by riding it: DragonRideTilTamed walks it about.
 */
public abstract class ADragonBaseGroundRideable extends ADragonRideableUtility {

    protected ADragonBaseGroundRideable(EntityType<? extends ADragonBaseGroundRideable> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public boolean canFly() {
        return false;
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        this.goalSelector.addGoal(1, new DragonRideTilTamed(this, 1.0D));
    }
}
