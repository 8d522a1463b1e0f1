package com.Norrinex.dragonsofberk.entity.life;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

/**
 * Renders a {@link CourtDrawing} as one flat {@code entityTranslucent} quad
 * lying on the ground, turned by the entity's yaw. The texture is a vertical
 * strip of {@link #FRAMES} frames; the reveal picks the frame (V range) and
 * the fade drives the alpha.
 */
public class CourtDrawingRenderer extends EntityRenderer<CourtDrawing> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "dragonsofberk", "textures/entity/court_drawing.png");

    /** V-slices in the texture — one per sketch frame. */
    private static final int FRAMES = 32;

    public CourtDrawingRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(CourtDrawing entity, float entityYaw, float partialTicks,
                       @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffers, int packedLight) {
        float alpha = entity.opacity(partialTicks);
        // The quad is skipped once alpha is 0, which covers the last partial tick before the
        // server removes the entity.
        if (alpha <= 0.0F) {
            return;                                     // fully faded — nothing to draw
        }

        // Which frame has been reached, straight from reveal progress.
        int frame = Math.round(entity.reveal(partialTicks) * (FRAMES - 1));
        // frame = round(reveal * 31), so it spans 0 to 31 across all 32 slices. Reveal 0.5 gives
        // frame 16, and V then runs from 0.5 to 0.53125. Because of rounding, the last frame shows
        // from a reveal of about 0.984.
        float v0 = frame / (float) FRAMES;
        float v1 = (frame + 1) / (float) FRAMES;

        float s = CourtDrawing.HALF_SIZE;

        poseStack.pushPose();

        // The lift is applied before the yaw turn. Being vertical, it is unaffected by the turn.
        poseStack.translate(0.0D, 0.015D, 0.0D);        // lift off the surface — no z-fight
        poseStack.mulPose(Axis.YP.rotationDegrees(-entity.getYRot()));

        Matrix4f m = poseStack.last().pose();
        VertexConsumer vc = buffers.getBuffer(RenderType.entityTranslucent(TEXTURE));

        // Alpha carries the fade.
        int a = Math.round(alpha * 255.0F);
        // Corners go around the square in order, with u 0 on the -x edge and v0 on the +z edge.
        // Keep this order to avoid a twisted quad.
        vertex(vc, poseStack, m, -s, s, 0.0F, v0, a, packedLight);
        vertex(vc, poseStack, m, s, s, 1.0F, v0, a, packedLight);
        vertex(vc, poseStack, m, s, -s, 1.0F, v1, a, packedLight);
        vertex(vc, poseStack, m, -s, -s, 0.0F, v1, a, packedLight);

        poseStack.popPose();
        super.render(entity, entityYaw, partialTicks, poseStack, buffers, packedLight);
    }

    private static void vertex(VertexConsumer vc, PoseStack pose, Matrix4f m,
                               float x, float z, float u, float v, int alpha, int light) {
        // The quad lies flat at y 0 of the pose, with its normal pointing straight up through the
        // same pose.
        vc.addVertex(m, x, 0.0F, z)
                .setColor(255, 255, 255, alpha)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose.last(), 0.0F, 1.0F, 0.0F);
    }

    @Override
    public @NotNull ResourceLocation getTextureLocation(@NotNull CourtDrawing entity) {
        return TEXTURE;
    }
}
