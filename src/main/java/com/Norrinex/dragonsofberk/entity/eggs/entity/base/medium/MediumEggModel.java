/*
 * GeckoLib model for ADragonMediumEggBase: it fixes the medium egg geometry and an egg animation
 * file and leaves the texture to the entity, so the Deathgripper, Flightmare and NightFury eggs
 * can share one model.
 */
package com.Norrinex.dragonsofberk.entity.eggs.entity.base.medium;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class MediumEggModel extends GeoModel<ADragonMediumEggBase> {
    @Override
    public ResourceLocation getModelResource(ADragonMediumEggBase entity) {
        return ResourceLocation.fromNamespaceAndPath(
                "dragonsofberk",
                "geo/egg/medium_egg_model.geo.json"
        );
    }

    @Override
    public ResourceLocation getTextureResource(ADragonMediumEggBase entity) {
        // Each medium egg subclass returns its own TEXTURE constant here, so adding a new egg type
        // needs no change to this model.
        return entity.getTextureLocation(entity);
    }

    @Override
    public ResourceLocation getAnimationResource(ADragonMediumEggBase entity) {
        return ResourceLocation.fromNamespaceAndPath(
                "dragonsofberk",
                "animations/egg/nightfury.animation.json"
        );
    }

    @Override
    public void setCustomAnimations(ADragonMediumEggBase entity, long instanceId, AnimationState<ADragonMediumEggBase> animationState) {
        // Pure pass-through to GeoModel.
        super.setCustomAnimations(entity, instanceId, animationState);
    }
}
