/*
 * Makes an untamed adult dragon sit and rest during its resting part of the day: night for diurnal
 * dragons and day for nocturnal ones. canUse checks many conditions before start sits the dragon
 * down. canContinueToUse rechecks a smaller set, and stop releases the dragon.
 */
package com.Norrinex.dragonsofberk.entity.AI.goal;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;

import net.minecraft.world.entity.ai.goal.Goal;

public class WildDragonRestGoal extends Goal {

    private static final long NIGHT_START = 12542L;
    private static final long NIGHT_END = 23460L;

    private final ADragonBase dragon;

    public WildDragonRestGoal(ADragonBase dragon) {
        this.dragon = dragon;
    }

    @Override
    public boolean canUse() {
        if (dragon.isTame() || dragon.isBaby())
            return false;

        if (dragon.isVehicle())
            return false;

        if (dragon.isDragonFollowing())
            return false;

        if (dragon.isDragonIncapacitated())
            return false;

        if (dragon.getTarget() != null)
            return false;

        if (dragon.getSleepDisturbTicks() > 0)
            return false;

        if (dragon.isInWater() || dragon.isWaterBelow())
            return false;

        if (!dragon.isDragonOnGround())
            return false;

        return shouldRestNow();
    }

    @Override
    public void start() {
        dragon.setIsDragonSitting(true);
    }

    /**
     * Baby, following, incapacitated, water and ground checks are left out here, so once resting
     * has begun those states do not end it.
     */
    @Override
    public boolean canContinueToUse() {
        if (dragon.isTame())
            return false;

        if (dragon.isVehicle())
            return false;

        if (dragon.getTarget() != null)
            return false;

        if (dragon.getSleepDisturbTicks() > 0)
            return false;

        return shouldRestNow();
    }

    @Override
    public void stop() {
        // Wandering is switched on only if the dragon is still sitting, while the sleeping flag is
        // cleared either way.
        if (dragon.isDragonSitting()) {
            dragon.setIsDragonWandering(true);
        }
        dragon.setIsDragonSleeping(false);
    }

    // Diurnal dragons rest at night, nocturnal ones during the day.
    private boolean shouldRestNow() {
        // The modulo maps a running day count onto one day; for example, 36000 % 24000 gives
        // 12000, which is below NIGHT_START, so a nocturnal dragon rests then.
        long dayTime = dragon.level().getDayTime() % 24000L;
        boolean isNight = dayTime >= NIGHT_START && dayTime < NIGHT_END;
        return dragon.isNocturnal() ? !isNight : isNight;
    }
}
