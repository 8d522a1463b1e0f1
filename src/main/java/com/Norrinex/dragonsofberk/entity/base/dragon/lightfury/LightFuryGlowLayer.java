/*
 * Draws a second, unshaded pass of the Light Fury model using a glow texture chosen per entity.
 * render asks getTextureResource for the texture, wraps it in an eyes render type and has the
 * parent renderer redraw the same baked model with that type, so the glow follows the model's
 * current pose and animation.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.lightfury;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

@OnlyIn(Dist.CLIENT)
public class LightFuryGlowLayer extends GeoRenderLayer<LightFury> {
    public LightFuryGlowLayer(GeoRenderer<LightFury> entityRendererIn) {
        super(entityRendererIn);
    }

    @Override
    public void render(PoseStack poseStack, LightFury dragon, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        ResourceLocation glowTexture = getTextureResource(dragon);
        // The eyes render type uses additive blending without shading, so only the bright parts of
        // the glow texture show on top of the base pass.
        RenderType glowRenderType = RenderType.eyes(glowTexture);
        // Full block and sky light, so the glow pass never darkens, and -1 is opaque white. The true
        // flag marks this as a re-render of the already posed model.
        getRenderer().actuallyRender(poseStack, dragon, bakedModel, glowRenderType, bufferSource, bufferSource.getBuffer(glowRenderType), true, partialTick, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, -1);
    }

    @Override
    public ResourceLocation getTextureResource(LightFury entity) {
        // A glow variant of 1 picks purple; every other value, including 0 or any unexpected
        // number, falls through to blue.
        return switch (entity.getGlowVariants()) {
            case 1 -> ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/light_fury/purple_glow.png");
            default -> ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/dragons/light_fury/blue_glow.png");
        };
    }
}
