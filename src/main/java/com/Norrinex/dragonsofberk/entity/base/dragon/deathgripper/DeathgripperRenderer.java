/*
 * Draws the Deathgripper through the flying-dragon renderer with its own model and a 0.8 shadow
 * radius. It uses a cutout render type without back-face culling, and it draws nothing while the
 * entity is invisible. The luminescent mask is built from the given skin and a fixed table of
 * membrane regions, and the dragon folder name is "deathgripper".
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.deathgripper;

import com.Norrinex.dragonsofberk.client.LuminescentMasks;
import com.Norrinex.dragonsofberk.entity.base.render.render.BaseRendererFlying;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.cache.object.BakedGeoModel;

@OnlyIn(Dist.CLIENT)
public class DeathgripperRenderer extends BaseRendererFlying<Deathgripper> {

    public DeathgripperRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DeathgripperModel());
        this.shadowRadius = 0.8F;
    }

    @Override
    public RenderType getRenderType(Deathgripper animatable, ResourceLocation texture, MultiBufferSource source, float partialTick) {
        // Cutout keeps fully transparent texels out, and no culling keeps faces visible from both
        // sides.
        return RenderType.entityCutoutNoCull(texture);
    }

    @Override
    public void actuallyRender(PoseStack poseStack, Deathgripper animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        // The invisible check wraps the whole base draw, so no part of the model is drawn.
        if (!animatable.isInvisible())
            super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);
    }

    /**
     * Four regions of four integers each, handed as a whole to LuminescentMasks.of.
     */
    private static final int[][] MEMBRANES = {
            {0, 0, 39, 30},   // parte izq alta
            {39, 0, 78, 11},  // parte der alta
            {0, 30, 24, 61},  // parte izq baja
            {24, 30, 44, 58}, // parte der baja
    };

    @Override
    public ResourceLocation luminescentMask(Deathgripper dragon, ResourceLocation skin) {
        // Every skin uses the same region table; only the skin location differs.
        return LuminescentMasks.of(skin, MEMBRANES);
    }

    @Override public String getDragonFolder() { return "deathgripper"; }

}
