package com.Norrinex.dragonsofberk.entity.AI.flight;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Shared base of the flight goals: holds the flying dragon they steer.
 */
public class ADragonBaseBaseFlyingRideableGoal extends Goal {

    /**
     * Dragons flying in formation behind an owner, keyed by the owner's UUID. Shared by every
     * follow goal, so its size spaces the formation out.
     */
    protected static final Map<UUID, ADragonBaseFlyingRideable> tailingDragons = new HashMap<>();

    protected ADragonBaseFlyingRideable dragon;

    public ADragonBaseBaseFlyingRideableGoal(ADragonBaseFlyingRideable dragon) {
        this.dragon = dragon;
    }

    /** Never starts on its own; subclasses decide. */
    @Override
    public boolean canUse() {
        return false;
    }
}
