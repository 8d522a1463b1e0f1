/*
 * Supplies GeckoLib with the stinger's geometry, default texture and animation file, each a fixed
 * path in the dragonsofberk namespace, and leaves all other model behaviour to BaseDragonModel.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.stinger;

import com.Norrinex.dragonsofberk.entity.base.render.model.BaseDragonModel;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * The stinger geo model, animation and texture.
 */
@OnlyIn(Dist.CLIENT)
public class StingerModel extends BaseDragonModel<Stinger> {

    @Override
    public ResourceLocation getModelResource(Stinger entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/dragons/stinger.geo.json");
    }

    @Override
    protected ResourceLocation defaultTextureResource(Stinger entity) {
        // Overrides only the default-texture hook and leaves getTextureResource itself to the base
        // model.
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/stinger/stinger.png");
    }

    @Override
    public ResourceLocation getAnimationResource(Stinger entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "animations/dragons/stinger.animation.json");
    }
}
