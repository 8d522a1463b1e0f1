/*
 * Adds a glow over a dragon's markings. It stops when the dragon is invisible, has no
 * luminescence, or the glow scaled by SkyDarkness for the level and light is 0.02 or less. It
 * takes the mask from a BaseRenderer's own method, or else from LuminescentMasks based on the
 * skin. It then draws the whole model again twice with an eyes render type at full-bright light,
 * tinted blue by the strength.
 */
package com.Norrinex.dragonsofberk.entity.base.render.layer;

import com.Norrinex.dragonsofberk.client.LuminescentMasks;
import com.Norrinex.dragonsofberk.client.SkyDarkness;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Self-lit luminescent markings over the dragon, drawn with an emissive mask texture.
 */
@OnlyIn(Dist.CLIENT)
public class DragonLuminescentLayer<T extends ADragonBase> extends GeoRenderLayer<T> {

    /**
     * A multiplier on strength before tinting; at 1.0 it leaves the strength unchanged.
     */
    private static final float MARKINGS = 1.0F;

    public DragonLuminescentLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, T dragon, BakedGeoModel bakedModel, RenderType renderType,
            MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick,
            int packedLight, int packedOverlay) {

        // No glow while invisible.
        if (dragon.isInvisible()) return;

        final float lum = dragon.getLuminescence();
        if (lum <= 0.0F) return;

        final float strength = lum * SkyDarkness.of(dragon.level(), packedLight);
        // For example, luminescence 0.5 with a factor of 0.03 gives 0.015, so no glow is drawn.
        if (strength <= 0.02F) return;

        // Resolve the mask: renderer-specific if available, else derived from the skin texture
        final ResourceLocation skin = getRenderer().getTextureLocation(dragon);
        final ResourceLocation mask = getRenderer() instanceof BaseRenderer<T> br
                ? br.luminescentMask(dragon, skin) : LuminescentMasks.of(skin);
        // A null mask means this skin has no marking texture, so no glow is drawn.
        if (mask == null) return;

        // Constant cool blue tint scaled by the glow strength.
        final int tint = tint(70, 190, 255, strength * MARKINGS);

        // Two identical passes.
        pass(poseStack, dragon, bakedModel, bufferSource, partialTick, mask, tint);
        pass(poseStack, dragon, bakedModel, bufferSource, partialTick, mask, tint);
    }

    /**
     * Each channel is multiplied by k and clamped to 0..255, and alpha is always 255. With k = 0.5
     * the tint is (35, 95, 127); with k = 1.2 blue reaches 306 and is clamped to 255.
     */
    private static int tint(int r, int g, int b, float k) {
        return FastColor.ARGB32.color(255,
                Mth.clamp((int) (r * k), 0, 255),
                Mth.clamp((int) (g * k), 0, 255),
                Mth.clamp((int) (b * k), 0, 255));
    }

    /**
     * Draws the model with the mask at full-bright light and no overlay, passing true as the
     * re-render flag and the tint as the colour.
     */
    private void pass(PoseStack poseStack, T dragon, BakedGeoModel model, MultiBufferSource buffers,
            float partialTick, ResourceLocation mask, int tint) {
        // Emissive: RenderType.eyes, full-bright light, no overlay
        final RenderType type = RenderType.eyes(mask);
        getRenderer().actuallyRender(poseStack, dragon, model, type, buffers, buffers.getBuffer(type),
                true, partialTick, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, tint);
    }
}
