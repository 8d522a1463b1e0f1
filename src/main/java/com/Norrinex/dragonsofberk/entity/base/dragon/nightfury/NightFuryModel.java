/*
 * Supplies GeckoLib with the Night Fury's geometry, default texture and animation files in the
 * dragonsofberk namespace. Each method returns a fixed path and does not read the entity passed
 * in.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.nightfury;

import com.Norrinex.dragonsofberk.entity.base.render.model.BaseDragonModelFlying;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * The night_fury geo model, animation and texture.
 */
@OnlyIn(Dist.CLIENT)
public class NightFuryModel extends BaseDragonModelFlying<NightFury> {

    @Override
    public ResourceLocation getModelResource(NightFury entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/dragons/night_fury.geo.json");
    }

    @Override
    protected ResourceLocation defaultTextureResource(NightFury entity) {
        // This is the base skin. NightFuryRenderer puts the Toothless texture above whatever the
        // base renderer picks.
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/night_fury/night_fury.png");
    }

    @Override
    public ResourceLocation getAnimationResource(NightFury entity) {
        // The animation file holds the clips that NightFury names with its "nightfury" prefix.
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "animations/dragons/night_fury.animation.json");
    }
}
