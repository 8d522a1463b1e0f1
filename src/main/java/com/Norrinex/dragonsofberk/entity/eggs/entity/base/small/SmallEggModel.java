/*
 * GeckoLib model for small eggs: the geometry path matches ADragonSmallEggBase.getModelLocation,
 * the animation file comes from the dragons folder, and the texture is read from the entity at
 * render time.
 */
package com.Norrinex.dragonsofberk.entity.eggs.entity.base.small;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class SmallEggModel extends GeoModel<ADragonSmallEggBase> {
    @Override
    public ResourceLocation getModelResource(ADragonSmallEggBase entity) {
        return ResourceLocation.fromNamespaceAndPath(
                "dragonsofberk",
                "geo/egg/small_egg_model.geo.json"
        );
    }

    @Override
    public ResourceLocation getTextureResource(ADragonSmallEggBase entity) {
        // The entity passes itself to its own getTextureLocation, so each small egg subclass
        // decides its texture.
        return entity.getTextureLocation(entity);
    }

    @Override
    public ResourceLocation getAnimationResource(ADragonSmallEggBase entity) {
        return ResourceLocation.fromNamespaceAndPath(
                "dragonsofberk",
                "animations/dragons/nightfury.animation.json"
        );
    }

    @Override
    public void setCustomAnimations(ADragonSmallEggBase entity, long instanceId, AnimationState<ADragonSmallEggBase> animationState) {
        // Defers wholly to GeoModel; no bones are adjusted here.
        super.setCustomAnimations(entity, instanceId, animationState);

    }

}
