/*
 * Supplies GeckoLib with the terrible_terror geometry, animation and default texture through the
 * flying base model, and adds a state suffix for custom skins.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.terrible_terror;

import com.Norrinex.dragonsofberk.entity.base.render.model.BaseDragonModelFlying;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * The terrible_terror geo model, animation and texture.
 */
@OnlyIn(Dist.CLIENT)
public class TerribleTerrorModel extends BaseDragonModelFlying<TerribleTerror> {

    @Override
    public ResourceLocation getModelResource(TerribleTerror entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/dragons/terrible_terror.geo.json");
    }

    @Override
    protected ResourceLocation defaultTextureResource(TerribleTerror entity) {
        // The fallback texture; its folder matches the name returned by
        // TerribleTerrorRenderer.getDragonFolder.
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/terrible_terror/terrible_terror.png");
    }

    /** A custom skin's _sleeping texture, while the Terror lies in its sleep pose. */
    @Override
    protected String skinStateSuffix(TerribleTerror dragon) {
        // The suffix depends on isKnockedOut alone: a knocked-out Terror yields "_sleeping", and
        // every other state yields the empty string.
        return dragon.isKnockedOut() ? "_sleeping" : "";
    }

    @Override
    public ResourceLocation getAnimationResource(TerribleTerror entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "animations/dragons/terrible_terror.animation.json");
    }
}
