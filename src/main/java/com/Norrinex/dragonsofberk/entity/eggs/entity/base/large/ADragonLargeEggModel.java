/*
 * GeckoLib model for large eggs: geometry and animation paths are fixed, while the texture is
 * asked of the entity itself, so one model serves every large egg type.
 */
package com.Norrinex.dragonsofberk.entity.eggs.entity.base.large;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class ADragonLargeEggModel extends GeoModel<ADragonLargeEggBase> {
    @Override
    public ResourceLocation getModelResource(ADragonLargeEggBase entity) {
        return ResourceLocation.fromNamespaceAndPath(
                "dragonsofberk",
                "geo/egg/large_egg_model.geo.json"
        );
    }

    @Override
    public ResourceLocation getTextureResource(ADragonLargeEggBase entity) {
        // The entity passes itself to its own getTextureLocation, so each subclass picks its
        // texture without a new model class.
        return entity.getTextureLocation(entity);
    }

    @Override
    public ResourceLocation getAnimationResource(ADragonLargeEggBase entity) {
        return ResourceLocation.fromNamespaceAndPath(
                "dragonsofberk",
                "animations/egg/nightfury.animation.json"
        );
    }

    @Override
    public void setCustomAnimations(ADragonLargeEggBase entity, long instanceId, AnimationState<ADragonLargeEggBase> animationState) {
        // Only forwards to GeoModel, adding no bone changes of its own.
        super.setCustomAnimations(entity, instanceId, animationState);
    }
}
