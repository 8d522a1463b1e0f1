package com.Norrinex.dragonsofberk.entity.base.dragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A rideable dragon that stays on the ground: it walks, sprints and swims under its rider but
 * never takes off.
 */
public abstract class ADragonBaseGroundRideable extends ADragonRideableUtility {

    protected ADragonBaseGroundRideable(EntityType<? extends ADragonBaseGroundRideable> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public boolean canFly() {
        return false;
    }
}
