/*
 * Renders the Flightmare through the flying-dragon base renderer with FlightmareModel, adds the
 * glow layer, and feeds the base its glow mask and a light level raised by the dragon's own light.
 * The glow layer re-renders the model through this renderer's actuallyRender, so the invisibility
 * check there covers both passes.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.flightmare;

import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRendererFlying;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.cache.object.BakedGeoModel;

// Hides the model when the dragon is invisible and registers the glow layer.
@OnlyIn(Dist.CLIENT)
public class FlightmareRenderer extends BaseRendererFlying<Flightmare> {

    public FlightmareRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new FlightmareModel());
        // The layer keeps a reference to this renderer and calls its actuallyRender with the eyes
        // render type.
        addRenderLayer(new FlightmareGlowLayer(this));
        shadowRadius = 0.8f;
    }

    @Override
    public RenderType getRenderType(Flightmare animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // Cutout drops transparent texels and no-cull draws both faces of each quad.
        return RenderType.entityCutoutNoCull(texture);
    }

    @Override
    public void actuallyRender(PoseStack poseStack, Flightmare animatable, BakedGeoModel model,
                               RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                               boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                               int color) {
        // Invisibility hides the model entirely.
        if (!animatable.isInvisible()) {
            super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer,
                    isReRender, partialTick, packedLight, packedOverlay, color);
        }
    }

    @Override
    public ResourceLocation luminescentMask(Flightmare dragon, ResourceLocation skin) {
        // The skin argument is ignored; the mask comes from the dragon's variant, matching the
        // glow layer's texture.
        return FlightmareGlowLayer.glowFor(dragon);
    }

    @Override
    protected int getBlockLightLevel(Flightmare entity, BlockPos pos) {
        // Uses the brighter of world and dragon light, e.g. world 3 and own 12 gives 12, so the
        // dragon is never darker than its surroundings.
        return Math.max(super.getBlockLightLevel(entity, pos), entity.ownLightLevel());
    }

    @Override
    public String getDragonFolder() {
        return "flightmare";
    }
}
