/*
 * Tells GeckoLib where to find the bolt's geometry, texture and animation files. Only the texture
 * varies, chosen from the bolt's synced style.
 */
package com.Norrinex.dragonsofberk.entity.projectile.proj_user.furybolt;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model of the bolt; its texture follows the bolt's style (Night Fury, Light Fury or
 * the Night Light's hybrid).
 */
@OnlyIn(Dist.CLIENT)
public class FuryBoltModel extends GeoModel<FuryBolt> {

    @Override
    public ResourceLocation getModelResource(FuryBolt bolt) {
        // All bolts share one geometry file.
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/projectile/fury_bolt.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FuryBolt bolt) {
        // The hybrid check runs first. The Light Fury style gives fury_bolt_light, and any other
        // style falls back to fury_bolt.
        String name = bolt.isHybrid() ? "fury_bolt_hybrid" : bolt.isLightFuryTexture() ? "fury_bolt_light" : "fury_bolt";
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/projectile/" + name + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(FuryBolt bolt) {
        // This file is named even though FuryBolt registers no animation controllers.
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "animations/projectile/fury_bolt.animation.json");
    }
}
