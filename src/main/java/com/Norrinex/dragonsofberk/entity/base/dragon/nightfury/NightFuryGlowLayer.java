/*
 * Draws the NightFury model a second time with a glow texture picked by its glow variant. It uses
 * the eyes render type and full-bright light, so the glow keeps its brightness in dark places. The
 * texture is looked up on every render call, so a change of variant takes effect on the next
 * frame.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.nightfury;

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
public class NightFuryGlowLayer extends GeoRenderLayer<NightFury> {
    public NightFuryGlowLayer(GeoRenderer<NightFury> entityRendererIn) {
        super(entityRendererIn);
    }

    @Override
    public void render(PoseStack poseStack, NightFury dragon, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        ResourceLocation glowTexture = this.getTextureResource(dragon);
        RenderType glowRenderType = RenderType.eyes(glowTexture);
        // Full-bright packed light. Colour -1 is opaque white, so the texture is not tinted.
        this.getRenderer().actuallyRender(poseStack, dragon, bakedModel, glowRenderType, bufferSource, bufferSource.getBuffer(glowRenderType), true, partialTick, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, -1);
    }

    @Override
    public ResourceLocation getTextureResource(NightFury entity) {
        // Glow variant 1 selects the sentinel glow. Every other value, including 0 and any value
        // out of range, uses the default night fury glow.
        String texturePath = switch (entity.getGlowVariants()) {
            case 1 -> "textures/dragons/night_fury/sentinel_glow.png";
            default -> "textures/dragons/night_fury/night_fury_glow.png";
        };
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", texturePath);
    }
}
