package com.Norrinex.dragonsofberk.entity.projectile.stormcutter;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

/**
 * Draws a {@link SonicBoomRing} as a translucent expanding wall with a fading wake: a stack of double-sided
 * textured quads ("copies") facing the travel axis, each trailing the leading edge by a fixed distance with its
 * own size multiplier and alpha. All copies use {@link RenderType#entityTranslucentEmissive} at full brightness,
 * and the whole stack fades in near the mouth and out near the end of the ring's range.
 */
public class SonicBoomRingRenderer extends EntityRenderer<SonicBoomRing> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "dragonsofberk", "textures/entity/sonic_boom_ring.png");

    /** Ring copies: size multiplier, how far behind the leading edge, alpha multiplier. */
    private static final float[][] WAKE = {
            {0.62f, 2.20f, 0.30f},
            {0.81f, 1.10f, 0.55f},
            {1.00f, 0.00f, 1.00f},
    };

    public SonicBoomRingRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(@NotNull SonicBoomRing ring, float entityYaw, float partialTick,
                       @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffers, int packedLight) {
        // The same formula as travelled(), with partialTick added so the disc grows smoothly
        // between ticks.
        double travelled = (ring.tickCount + partialTick) * SonicBoomRing.SPEED;
        float radius = (float) SonicBoomRing.radiusAt(travelled);
        // Example: at 2.5 blocks alpha is 0.5 (fading in). The fade-out starts at 38.25 blocks and
        // is at 0.5 by 41.625.
        float alpha = fade(travelled);
        if (alpha <= 0.01f) {
            return;
        }

        // Ring basis built from the live motion, so the quads face the travel axis without Euler rotations.
        Vec3 forward = ring.getDeltaMovement().normalize(); // face normal == travel axis
        // Same reference choice as walledOff, avoiding a zero cross product for near-vertical
        // travel.
        Vec3 reference = Math.abs(forward.y) > 0.999 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 right = forward.cross(reference).normalize();
        Vec3 up = right.cross(forward).normalize();

        // No translation is applied. Vertices are offsets from the entity's render origin, which
        // is the leading edge.
        poseStack.pushPose();                                  // ring-space origin = the leading edge
        VertexConsumer buffer = buffers.getBuffer(
                RenderType.entityTranslucentEmissive(TEXTURE));

        for (float[] copy : WAKE) {
            // back is negated so wake copies sit behind the front. For example, the first row is
            // drawn 2.2 blocks back at 62% radius and 30% alpha.
            ringCopy(poseStack, buffer, right, up, forward, radius * copy[0], -copy[1], alpha * copy[2]);
        }

        poseStack.popPose();
        // Called after popPose so the base renderer sees the pose stack unchanged.
        super.render(ring, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    /** In over the first 5 blocks (clears the mouth), out over the last 15% of range. */
    private static float fade(double travelled) {
        float in = (float) Mth.clamp(travelled / 5.0, 0.0, 1.0);
        double fadeStart = SonicBoomRing.MAX_RANGE * 0.85;
        float out = (float) Mth.clamp((SonicBoomRing.MAX_RANGE - travelled) / (SonicBoomRing.MAX_RANGE - fadeStart), 0.0, 1.0);
        return in * out;
    }

    /**
     * One ring copy: a single quad on the ring plane, drawn once (the render type does not cull, so it shows from
     * both sides), offset {@code back} along the travel axis from the leading edge. The vertex alpha fades the
     * whole copy.
     */
    private static void ringCopy(PoseStack poseStack, VertexConsumer buffer,
                                 Vec3 right, Vec3 up, Vec3 forward, float radius, float back, float alpha) {
        // Alpha is converted to 0–255. Copies at 2 or below (under about 1%) and near-zero radii
        // are skipped.
        int a = (int) (Mth.clamp(alpha, 0.0f, 1.0f) * 255.0f);
        if (a <= 2 || radius <= 0.01f) return;

        Matrix4f pose = poseStack.last().pose();
        corners(pose, buffer, right, up, forward, radius, back, a, false); // visible from both sides (no culling)
    }

    /** One 4-corner quad on the ring plane (±right/±up spans); {@code flip} reverses the winding and the normal. */
    private static void corners(Matrix4f pose, VertexConsumer buffer, Vec3 right, Vec3 up, Vec3 forward,
                                float radius, float back, int a, boolean flip) {
        // Each corner holds the right sign, the up sign, then u and v. The flipped list reverses
        // winding while keeping each corner's UV, so the texture is not mirrored.
        float[][] quad = flip
                ? new float[][]{{-1, -1, 0, 1}, {-1, 1, 0, 0}, {1, 1, 1, 0}, {1, -1, 1, 1}}
                : new float[][]{{-1, -1, 0, 1}, {1, -1, 1, 1}, {1, 1, 1, 0}, {-1, 1, 0, 0}};
        for (float[] corner : quad) {
            double x = right.x * corner[0] * radius + up.x * corner[1] * radius + forward.x * back;
            double y = right.y * corner[0] * radius + up.y * corner[1] * radius + forward.y * back;
            double z = right.z * corner[0] * radius + up.z * corner[1] * radius + forward.z * back;
            // The normal is flipped together with the winding so each face lights as facing its
            // own side.
            float sign = flip ? -1 : 1;
            buffer.addVertex(pose, (float) x, (float) y, (float) z)
                    .setColor(255, 255, 255, a)
                    .setUv(corner[2], corner[3])
                    .setOverlay(OverlayTexture.NO_OVERLAY)
                    .setLight(LightTexture.FULL_BRIGHT)
                    .setNormal((float) forward.x * sign, (float) forward.y * sign, (float) forward.z * sign);
        }
    }

    @Override
    @NotNull
    public ResourceLocation getTextureLocation(@NotNull SonicBoomRing entity) {
        return TEXTURE;
    }

}
