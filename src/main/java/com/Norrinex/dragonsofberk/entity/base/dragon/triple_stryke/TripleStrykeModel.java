/*
 * Supplies GeckoLib with the triple_stryke geometry, default texture and animation file through
 * the flying base model, which adds flight pitch and head tracking.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.triple_stryke;

import com.Norrinex.dragonsofberk.entity.base.render.model.BaseDragonModelFlying;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * The triple_stryke geo model, animation and texture.
 */
@OnlyIn(Dist.CLIENT)
public class TripleStrykeModel extends BaseDragonModelFlying<TripleStryke> {

    @Override
    public ResourceLocation getModelResource(TripleStryke entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/dragons/triple_stryke.geo.json");
    }

    @Override
    protected ResourceLocation defaultTextureResource(TripleStryke entity) {
        // Overrides only the default-texture hook; its folder matches
        // TripleStrykeRenderer.getDragonFolder.
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/triple_stryke/triple_stryke.png");
    }

    @Override
    public ResourceLocation getAnimationResource(TripleStryke entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "animations/dragons/triple_stryke.animation.json");
    }
}
