/*
 * Adds the saddle and chests as extra passes over the whole model. render checks the dragon's gear
 * state, and pass builds a texture path from the renderer's folder and redraws the same baked
 * model with that texture. Only an ADragonRideableUtility drawn by a BaseRenderer gets either
 * pass.
 */
package com.Norrinex.dragonsofberk.entity.base.render.layer;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Draws a rideable dragon's saddle and chests over its model, from
 * textures/dragons/&lt;folder&gt;/saddle.png and chests.png. The model shows the saddle and bag bones
 * only while they are fitted (BaseDragonModel).
 */
@OnlyIn(Dist.CLIENT)
public class BaseSaddleAndChestsLayer<T extends ADragonBase> extends GeoRenderLayer<T> {

    public BaseSaddleAndChestsLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, T dragon, BakedGeoModel bakedModel, RenderType renderType,
            MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick,
            int packedLight, int packedOverlay) {
        // Nothing is drawn here for an invisible dragon, a dragon without saddle or chest state,
        // or a renderer that has no getDragonFolder.
        if (dragon.isInvisible() || !(dragon instanceof ADragonRideableUtility rideable)
                || !(getRenderer() instanceof BaseRenderer<T> renderer)) return;
        // The saddle and chest checks are independent, so a dragon with both is drawn twice more,
        // saddle first.
        if (rideable.isSaddled()) pass(poseStack, dragon, bakedModel, bufferSource, partialTick, packedLight, renderer, "saddle.png");
        if (rideable.hasChest()) pass(poseStack, dragon, bakedModel, bufferSource, partialTick, packedLight, renderer, "chests.png");
    }

    private void pass(PoseStack poseStack, T dragon, BakedGeoModel model, MultiBufferSource buffers,
            float partialTick, int packedLight, BaseRenderer<T> renderer, String file) {
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("dragonsofberk",
                "textures/dragons/" + renderer.getDragonFolder() + "/" + file);
        // The cutout type discards transparent texels, so only the painted gear shows over the
        // base pass, and no-cull also draws back faces.
        RenderType type = RenderType.entityCutoutNoCull(texture);
        // Re-renders with the re-render flag set, no hurt overlay and opaque white colour, so the
        // gear texture is drawn untinted under the dragon's own packed light.
        getRenderer().actuallyRender(poseStack, dragon, model, type, buffers, buffers.getBuffer(type),
                true, partialTick, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
    }
}
