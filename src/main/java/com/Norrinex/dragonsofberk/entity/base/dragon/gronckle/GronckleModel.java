/*
 * Gives the client-only Gronckle GeckoLib model its fixed geometry, default texture and animation
 * locations in the dragonsofberk namespace. None of the three depends on the entity passed in.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.gronckle;

import com.Norrinex.dragonsofberk.entity.base.render.model.BaseDragonModelFlying;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * The gronckle geo model, animation and texture.
 */
@OnlyIn(Dist.CLIENT)
public class GronckleModel extends BaseDragonModelFlying<Gronckle> {

    @Override
    public ResourceLocation getModelResource(Gronckle entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/dragons/gronckle.geo.json");
    }

    /**
     * The base texture sits under the gronckle folder, the same folder GronckleRenderer names.
     */
    @Override
    protected ResourceLocation defaultTextureResource(Gronckle entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/gronckle/gronckle.png");
    }

    @Override
    public ResourceLocation getAnimationResource(Gronckle entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "animations/dragons/gronckle.animation.json");
    }
}
