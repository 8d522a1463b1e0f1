/*
 * Draws an eel with the model baked from EelModel.LAYER, one fixed texture and a shadow radius of
 * 0.30.
 */
package com.Norrinex.dragonsofberk.entity.eel;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class EelRenderer extends MobRenderer<Eel, EelModel> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "dragonsofberk", "textures/entity/eel.png");

    public EelRenderer(EntityRendererProvider.Context context) {
        super(context, new EelModel(context.bakeLayer(EelModel.LAYER)), 0.30f);
    }

    @Override
    @NotNull
    public ResourceLocation getTextureLocation(@NotNull Eel eel) {
        return TEXTURE;
    }

    @Override
    protected void setupRotations(@NotNull Eel eel, @NotNull PoseStack pose, float bob, float yBodyRot, float partialTick, float scale) {
        super.setupRotations(eel, pose, bob, yBodyRot, partialTick, scale);
        // Out of water, after the standard rotations, the body is shifted slightly and rolled 90
        // degrees about Z so it lies on its side.
        if (!eel.isInWater()) {
            pose.translate(0.1F, 0.1F, -0.1F);
            pose.mulPose(Axis.ZP.rotationDegrees(90.0F));
        }
    }
}
