/*
 * A ground wander goal for rideable flying dragons that stays off while the dragon is ridden in
 * the air without ground navigation. In water it looks for nearby land, and otherwise it passes a
 * stroll target and a redraw callback to keepNearWanderAnchor.
 */
package com.Norrinex.dragonsofberk.entity.AI.ground;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;

import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGroundGoal extends WaterAvoidingRandomStrollGoal {
	protected final ADragonBaseFlyingRideable dragon;

	public WaterAvoidingRandomStrollGroundGoal(ADragonBaseFlyingRideable dragon, double speedModifier, float probability) {
		super(dragon, speedModifier, probability);
		this.dragon = dragon;
	}

	@Override
	public boolean canUse() {
		if (dragon.isVehicle() && dragon.isFlying() && !dragon.onGround() && !(dragon.getNavigation() instanceof GroundPathNavigation))
			return false;
		return super.canUse();
	}

	@Override
	protected Vec3 getPosition() {
		if (dragon.isInWaterOrBubble()) {
			// Searches within 15 blocks across and 7 up or down, and uses the parent goal's target
			// if no land is found.
			Vec3 land = LandRandomPos.getPos(dragon, 15, 7);
			return land != null ? land : super.getPosition();
		}
		return dragon.keepNearWanderAnchor(drawStroll(), this::drawStroll);
	}

	private Vec3 drawStroll() {
		// Roughly one draw in a thousand takes the parent goal's target instead of a land spot
		// within 30 blocks.
		if (dragon.getRandom().nextFloat() >= 0.001F) {
			return LandRandomPos.getPos(dragon, 30, 7);
		} else {
			return super.getPosition();
		}

	}
}
