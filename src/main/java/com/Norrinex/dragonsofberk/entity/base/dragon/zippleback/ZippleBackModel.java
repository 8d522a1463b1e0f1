package com.Norrinex.dragonsofberk.entity.base.dragon.zippleback;

import com.Norrinex.dragonsofberk.entity.base.render.model.BaseDragonModelFlying;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * The zippleback geo model, animation and texture.
 */
@OnlyIn(Dist.CLIENT)
public class ZippleBackModel extends BaseDragonModelFlying<ZippleBack> {

    @Override
    public ResourceLocation getModelResource(ZippleBack entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/dragons/zippleback.geo.json");
    }

    @Override
    protected ResourceLocation defaultTextureResource(ZippleBack entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/zippleback/zippleback.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ZippleBack entity) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "animations/dragons/zippleback.animation.json");
    }
}
