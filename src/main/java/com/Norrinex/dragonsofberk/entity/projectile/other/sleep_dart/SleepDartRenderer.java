/*
 * Draws sleep darts with the vanilla arrow renderer, changing only the texture: every dart,
 * whatever its state, uses the one sleep_dart.png image from the dragonsofberk namespace, resolved
 * once into a static constant.
 */
package com.Norrinex.dragonsofberk.entity.projectile.other.sleep_dart;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class SleepDartRenderer extends ArrowRenderer<SleepDartEntity> {

  private static final ResourceLocation TEXTURE =
    ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/projectile/sleep_dart.png");

  public SleepDartRenderer(EntityRendererProvider.Context context) {
    super(context);
  }

  @Override
  public @NotNull ResourceLocation getTextureLocation(@NotNull SleepDartEntity entity) {
    return TEXTURE;
  }
}
