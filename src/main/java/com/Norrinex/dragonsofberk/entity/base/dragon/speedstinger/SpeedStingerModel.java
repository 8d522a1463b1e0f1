/*
 * Supplies GeckoLib with the Speed Stinger's geometry, default texture and animation files in the
 * dragonsofberk namespace, using the ground base model. Each method returns a fixed path and does
 * not read the entity passed in.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.speedstinger;

import com.Norrinex.dragonsofberk.entity.base.render.model.BaseDragonModel;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * The speed_stinger geo model, animation and texture.
 */
@OnlyIn(Dist.CLIENT)
public class SpeedStingerModel extends BaseDragonModel<SpeedStinger> {

    @Override
    public ResourceLocation getModelResource(SpeedStinger entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/dragons/speed_stinger.geo.json");
    }

    @Override
    protected ResourceLocation defaultTextureResource(SpeedStinger entity) {
        // The base skin under the speed_stinger folder, which matches the renderer's folder name.
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/speed_stinger/speed_stinger.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SpeedStinger entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "animations/dragons/speed_stinger.animation.json");
    }
}
