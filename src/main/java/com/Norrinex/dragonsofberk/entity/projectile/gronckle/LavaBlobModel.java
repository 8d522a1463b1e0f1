/*
 * Tells GeckoLib which geometry, texture and animation files render a lava blob; every instance
 * gets the same three resources in the dragonsofberk namespace, pairing the shared medium
 * projectile model and animation with the fireball texture.
 */
package com.Norrinex.dragonsofberk.entity.projectile.gronckle;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class LavaBlobModel extends GeoModel<LavaBlob> {
  @Override
  public ResourceLocation getModelResource(LavaBlob animatable) {
    return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "geo/projectile/projectile.medium.geo.json");
  }

  @Override
  public ResourceLocation getTextureResource(LavaBlob animatable) {
    return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/projectile/fireball.png");
  }

  @Override
  public ResourceLocation getAnimationResource(LavaBlob animatable) {
    return ResourceLocation.fromNamespaceAndPath("dragonsofberk", "animations/projectile/projectile.medium.animation.json");
  }
}
