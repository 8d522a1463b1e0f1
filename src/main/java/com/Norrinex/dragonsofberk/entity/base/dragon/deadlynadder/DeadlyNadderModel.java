/*
 * Points the client-only GeckoLib model at the Deadly Nadder's geometry, animation and default
 * texture in the dragonsofberk namespace. All three overrides return fixed paths that do not
 * depend on the entity passed in.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.deadlynadder;

import com.Norrinex.dragonsofberk.entity.base.render.model.BaseDragonModelFlying;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * The deadly_nadder geo model, animation and texture.
 */
@OnlyIn(Dist.CLIENT)
public class DeadlyNadderModel extends BaseDragonModelFlying<DeadlyNadder> {

    @Override
    public ResourceLocation getModelResource(DeadlyNadder entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/dragons/deadly_nadder.geo.json");
    }

    /**
     * This is the base skin; the renderer's membrane layer draws the wings over it from a separate
     * texture.
     */
    @Override
    protected ResourceLocation defaultTextureResource(DeadlyNadder entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/deadly_nadder/deadly_nadder.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DeadlyNadder entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "animations/dragons/deadly_nadder.animation.json");
    }
}
