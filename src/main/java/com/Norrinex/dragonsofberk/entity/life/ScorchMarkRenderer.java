package com.Norrinex.dragonsofberk.entity.life;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

/**
 * Renders a {@link ScorchMark} as two flat quads on the ground: the charred
 * patch itself (alpha = lifetime fade), and a glowing ember layer on top
 * (intensity = remaining heat) that dims as the patch cools.
 */
public class ScorchMarkRenderer extends EntityRenderer<ScorchMark> {

    private static final ResourceLocation CHAR = ResourceLocation.fromNamespaceAndPath(
            "dragonsofberk", "textures/entity/scorch_mark.png");
    private static final ResourceLocation GLOW = ResourceLocation.fromNamespaceAndPath(
            "dragonsofberk", "textures/entity/scorch_mark_glow.png");

    public ScorchMarkRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(ScorchMark entity, float entityYaw, float partialTicks,
                       @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffers, int packedLight) {
        float alpha = entity.opacity(partialTicks);
        // Nothing is drawn once fully faded, which covers the last partial tick before removal.
        if (alpha <= 0.0F) {
            return; // fully faded — gone
        }

        poseStack.pushPose();
        // The lift is applied before the yaw turn. Being vertical, it is unaffected by the turn.
        poseStack.translate(0.0D, 0.012D, 0.0D);        // lift off the ground — no z-fight
        poseStack.mulPose(Axis.YP.rotationDegrees(-entity.getYRot()));

        // The char layer: translucent, lit by the world, alpha carries the fade.
        quad(buffers.getBuffer(RenderType.entityTranslucent(CHAR)), poseStack, Math.round(alpha * 255.0F), packedLight);

        // The ember layer: bright while the patch is hot, dimming to nothing
        // as it cools. Drawn full-bright so it glows in the dark.
        float heat = entity.heat(partialTicks);
        // The ember quad is skipped at heat 0.01 or below. The smallest colour value ever drawn is
        // therefore 3.
        if (heat > 0.01F) {
            int c = Math.round(heat * 255.0F);
            // An extra 0.004 lift keeps the glow above the char quad (0.016 in total), so the two
            // layers never z-fight. It stays inside the pushed pose.
            poseStack.translate(0.0D, 0.004D, 0.0D);
            // Heat dims the glow through its colour, while alpha stays at 255. The char alpha does
            // not affect this layer.
            quadColour(buffers.getBuffer(RenderType.eyes(GLOW)), poseStack, c);
        }

        poseStack.popPose();
        super.render(entity, entityYaw, partialTicks, poseStack, buffers, packedLight);
    }

    private static void quad(VertexConsumer vc, PoseStack pose, int alpha, int light) {
        float s = ScorchMark.HALF_SIZE;
        Matrix4f m = pose.last().pose();
        // Each row is {x, z, u, v}, with the corners in order around the square. quadColour uses
        // the same layout and order.
        float[][] c = {{-s, s, 0.0F, 0.0F}, {s, s, 1.0F, 0.0F}, {s, -s, 1.0F, 1.0F}, {-s, -s, 0.0F, 1.0F}};
        for (float[] v : c) {
            vc.addVertex(m, v[0], 0.0F, v[1])
                    .setColor(255, 255, 255, alpha)
                    .setUv(v[2], v[3])
                    .setOverlay(OverlayTexture.NO_OVERLAY)
                    .setLight(light)
                    .setNormal(pose.last(), 0.0F, 1.0F, 0.0F);
        }
    }

    private static void quadColour(VertexConsumer vc, PoseStack pose, int c) {
        float s = ScorchMark.HALF_SIZE;
        Matrix4f m = pose.last().pose();
        float[][] q = {{-s, s, 0.0F, 0.0F}, {s, s, 1.0F, 0.0F}, {s, -s, 1.0F, 1.0F}, {-s, -s, 0.0F, 1.0F}};
        for (float[] v : q) {
            // Full-bright light makes the embers glow regardless of the world light at the mark.
            vc.addVertex(m, v[0], 0.0F, v[1])
                    .setColor(c, c, c, 255)
                    .setUv(v[2], v[3])
                    .setOverlay(OverlayTexture.NO_OVERLAY)
                    .setLight(LightTexture.FULL_BRIGHT)
                    .setNormal(pose.last(), 0.0F, 1.0F, 0.0F);
        }
    }

    @Override
    public @NotNull ResourceLocation getTextureLocation(@NotNull ScorchMark entity) {
        return CHAR;
    }
}
