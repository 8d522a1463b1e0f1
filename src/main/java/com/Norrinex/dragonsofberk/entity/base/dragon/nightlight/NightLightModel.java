/*
 * Supplies GeckoLib with the Night Light's geometry, default texture and animation files in the
 * dragonsofberk namespace. Each method returns a fixed path and does not read the entity passed
 * in.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.nightlight;

import com.Norrinex.dragonsofberk.entity.base.render.model.BaseDragonModelFlying;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * The night_light geo model, animation and texture.
 */
@OnlyIn(Dist.CLIENT)
public class NightLightModel extends BaseDragonModelFlying<NightLight> {

    @Override
    public ResourceLocation getModelResource(NightLight entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/dragons/night_light.geo.json");
    }

    @Override
    protected ResourceLocation defaultTextureResource(NightLight entity) {
        // The base skin under the night_light texture folder, which matches the renderer's folder
        // name.
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/night_light/night_light.png");
    }

    @Override
    public ResourceLocation getAnimationResource(NightLight entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "animations/dragons/night_light.animation.json");
    }
}
