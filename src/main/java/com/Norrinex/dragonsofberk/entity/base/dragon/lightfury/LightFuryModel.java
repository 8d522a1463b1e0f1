/*
 * Gives the client-only Light Fury GeckoLib model fixed geometry, default texture and animation
 * paths in the dragonsofberk namespace. None of the three depends on the entity passed in.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.lightfury;

import com.Norrinex.dragonsofberk.entity.base.render.model.BaseDragonModelFlying;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * The light_fury geo model, animation and texture.
 */
@OnlyIn(Dist.CLIENT)
public class LightFuryModel extends BaseDragonModelFlying<LightFury> {

    @Override
    public ResourceLocation getModelResource(LightFury entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/dragons/light_fury.geo.json");
    }

    /**
     * The base texture sits under the light_fury folder, the same folder LightFuryRenderer names.
     */
    @Override
    protected ResourceLocation defaultTextureResource(LightFury entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/light_fury/light_fury.png");
    }

    @Override
    public ResourceLocation getAnimationResource(LightFury entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "animations/dragons/light_fury.animation.json");
    }
}
