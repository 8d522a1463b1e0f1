/*
 * Keeps a ridden dragon's flight state in step with its rider. It takes off when the dragon is set
 * to go up, counts airborne ticks while flying, and lands once it touches ground after more than
 * 20 of those ticks.
 */
package com.Norrinex.dragonsofberk.entity.AI.flight.player;

import com.Norrinex.dragonsofberk.entity.AI.flight.ADragonBaseBaseFlyingRideableGoal;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;

import net.minecraft.world.entity.LivingEntity;

public class AIDragonRide extends ADragonBaseBaseFlyingRideableGoal {

    private LivingEntity owner;

    public AIDragonRide(ADragonBaseFlyingRideable dragonBase) {
        super(dragonBase);
        this.owner = dragonBase.getOwner();
    }

    @Override
    public boolean canUse() {
        return dragon.isCarryingRider();
    }

    @Override
    public boolean canContinueToUse() {
        return super.canContinueToUse();
    }

    @Override
    public void tick() {
        if (!dragon.isFlying() && dragon.isGoingUp()) {
            dragon.takeOff();
            dragon.setInAirTicksVehicle(0);
        } else if (dragon.isFlying()) {
            dragon.setInAirTicksVehicle(dragon.getInAirTicksVehicle() + 1);

            // Atterrissage : au sol après plus de 20 ticks de vol.
            if (dragon.onGround() && dragon.isDragonOnGround() && dragon.getInAirTicksVehicle() > 20) {
                // The 20-tick guard keeps a dragon that has just taken off, and still touches
                // ground, from landing again at once. Clearing the up and down flags stops a new
                // takeoff on the next tick.
                dragon.setFlying(false);
                dragon.setInAirTicksVehicle(0);
                dragon.setIsGoingUp(false);
                dragon.setIsGoingDown(false);
            }
        } else if (dragon.isDragonOnGround()) {
            dragon.setInAirTicksVehicle(0);
        }
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }
}
