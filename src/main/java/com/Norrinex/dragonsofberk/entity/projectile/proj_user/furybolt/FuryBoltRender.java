package com.Norrinex.dragonsofberk.entity.projectile.proj_user.furybolt;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for the bolt. The model is drawn full-bright and stretched and spun along its
 * flight path, and an additive comet tail is drawn after it.
 */
public class FuryBoltRender extends GeoEntityRenderer<FuryBolt> {

    /**
     * Applied in preRender only while the bolt is moving: 1.5 along the flight axis and 0.9 across
     * it.
     */
    private static final float OVAL_LENGTH = 1.5F;
    private static final float OVAL_WIDTH = 0.9F;

    public FuryBoltRender(EntityRendererProvider.Context renderManager) {
        super(renderManager, new FuryBoltModel());
    }

    @Override
    protected void applyRotations(FuryBolt animatable, PoseStack poseStack, float ageInTicks,
                                  float rotationYaw, float partialTick, float nativeScale) {
        // Yaw is applied before pitch, so the pitch below tilts about the already-turned X axis.
        // Swapping the two calls changes the resulting orientation.
        poseStack.mulPose(Axis.YP.rotationDegrees(rotationYaw - 90.0f));
        // Interpolates from last tick's pitch to the current one so the tilt changes smoothly
        // between ticks.
        float pitch = Mth.lerp(partialTick, animatable.xRotO, animatable.getXRot());
        poseStack.mulPose(Axis.XP.rotationDegrees(-pitch));
    }

    @Override
    public void render(FuryBolt entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // full-bright so the bolt reads as "glowing" without needing a shader / maxLightLevel
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, LightTexture.FULL_BRIGHT);
        // The tail is built from world-space directions (velocity and camera), not from the
        // model's rotations, and uses its own render type.
        renderCometTail(entity, partialTick, poseStack, bufferSource);
    }

    /**
     * Comet tail: a white-hot core fading to a tinted/black outer glow, trailing behind the travelled direction,
     * with two thin strands offset slightly to the left and right. Built from several additive, camera-facing
     * strips grown from the travel axis (see {@link #streak}); length and width scale with the bolt. Colours
     * follow the attribute style; emitted in full-bright with an {@code eyes} (additive) render type so it glows
     * without any shader.
     */
    private void renderCometTail(FuryBolt bolt, float partialTick, PoseStack poseStack, MultiBufferSource buffers) {
        Vec3 velocity = bolt.getDeltaMovement();
        // Below 0.01 blocks per tick there is no reliable travel direction to trail, so no tail is
        // drawn.
        if (velocity.lengthSqr() < 1.0E-4) return;

        Vec3 back = velocity.normalize().scale(-1.0); // tail points opposite to travel
        Vec3 toCamera = entityRenderDispatcher.camera.getPosition().subtract(bolt.getPosition(partialTick));
        // With the camera at the bolt there is no facing direction, and normalising a zero vector
        // is avoided.
        if (toCamera.lengthSqr() < 1.0E-6) return;
        Vec3 side = back.cross(toCamera.normalize()); // direction to offset strands, left/right
        // This is zero when the camera looks straight along the travel axis. The tail is then seen
        // end-on and is skipped rather than normalised.
        if (side.lengthSqr() < 1.0E-6) return;
        side = side.normalize();
        Vec3 normal = toCamera.normalize(); // faces the camera

        float scale = FuryBolt.sizeScale(bolt);
        // Adding partialTick keeps flicker and sway moving smoothly between ticks.
        float age = bolt.tickCount + partialTick;

        float[][] colours = styleColours(bolt); // {coreHead, midGlow, outerTip}
        VertexConsumer vc = buffers.getBuffer(RenderType.eyes(getTextureLocation(bolt)));
        PoseStack.Pose pose = poseStack.last();

        // outer soft tail — fat, long, tinted, flickering gently
        streak(vc, pose, back, side, normal, Vec3.ZERO,
                2.6 * scale, 0.30 * scale * flicker(age, 0), colours[1], colours[2], 0.75f);
        // inner tail — brighter midtone, slightly thinner, shorter
        streak(vc, pose, back, side, normal, Vec3.ZERO,
                1.9 * scale, 0.17 * scale * flicker(age, 1), colours[0], colours[1], 0.95f);
        // white-hot core right behind the bolt — short, thin
        streak(vc, pose, back, side, normal, Vec3.ZERO,
                1.1 * scale, 0.07 * scale, colours[0], colours[0], 1.0f);

        // two thinner gently-swaying strands beside the main tail (comet wisps)
        for (int k = 0; k < 2; k++) {
            // The left strand sits at 0.11 and the right at -0.13, each swaying by ±25%. At scale
            // 1 the left offset ranges from 0.0825 to 0.1375 blocks.
            double off = (k == 0 ? 0.11 : -0.13) * scale * (1.0 + 0.25 * Mth.sin(age * 1.7f + k * 2.1f));
            streak(vc, pose, back, side, normal, side.scale(off),
                    (2.0 + 0.30 * k) * scale, 0.035 * scale, colours[1], colours[2], 0.90f);
        }
    }

    /** Three colours {coreHead, midGlow, outerTip} as RGB, by attribute. */
    private static float[][] styleColours(FuryBolt b) {
        if (b.isHybrid()) {
            return new float[][]{{0.95f, 0.97f, 1.00f}, {0.53f, 0.56f, 1.00f}, {0.27f, 0.38f, 0.85f}};
        }
        if (b.isLightFuryTexture()) {
            return new float[][]{{1.00f, 1.00f, 1.00f}, {0.65f, 0.84f, 1.00f}, {0.31f, 0.61f, 0.91f}};
        }
        // NightFury: icy white-purple core, purple mid-glow, near-black violet tip
        return new float[][]{{0.92f, 0.95f, 1.00f}, {0.42f, 0.36f, 1.00f}, {0.18f, 0.16f, 0.72f}};
    }

    /** Subtle per-strand flicker so the tail breathes instead of sitting dead still. */
    private static float flicker(float age, int seed) {
        // Returns a multiplier between 0.92 and 1.08. The seed shifts the phase so strands do not
        // pulse in step.
        return 1.0f + 0.08f * Mth.sin(age * 2.3f + seed * 1.9f);
    }

    /**
     * Emit a tapered comet-tail strand: a camera-facing ribbon starting at {@code start} and running
     * {@code length} along {@code back}, coloured along its centre line and fading to black at its edges and tip.
     * Quads are wound one way plus their reversed copies, so no culling is needed.
     */
    private static void streak(VertexConsumer vc, PoseStack.Pose pose, Vec3 back, Vec3 side, Vec3 normal, Vec3 start,
                               double length, double halfWidth, float[] core, float[] halo, float fadePower) {
        // Ten segments, so t advances in steps of 0.1 from head to tip.
        final int n = 10;
        for (int i = 0; i < n; i++) {
            float t0 = (float) i / n;
            float t1 = (float) (i + 1) / n;
            Vec3 c0 = start.add(back.scale(length * t0));
            Vec3 c1 = start.add(back.scale(length * t1));
            // Example: at t = 0.5 the width is 0.5^0.7 ≈ 0.616 of halfWidth, and at t = 1 it is
            // zero.
            double w0 = halfWidth * Math.pow(1.0 - t0, 0.7); // tapers to a point at the tip
            double w1 = halfWidth * Math.pow(1.0 - t1, 0.7);

            float[] a0 = fade(core, halo, t0, fadePower);
            float[] a1 = fade(core, halo, t1, fadePower);

            // coloured centre line, black outer edges
            Vec3 lOut0 = c0.subtract(side.scale(w0));
            Vec3 lOut1 = c1.subtract(side.scale(w1));
            Vec3 rOut0 = c0.add(side.scale(w0));
            Vec3 rOut1 = c1.add(side.scale(w1));
            // Each segment is split into a left half and a right half. The centre line is coloured
            // and the outer edges are black, which adds nothing under additive blending, so the
            // strand fades out sideways.
            quad(vc, pose, lOut0, BLACK, c0, a0, c1, a1, lOut1, BLACK, normal);
            quad(vc, pose, c0, a0, rOut0, BLACK, rOut1, BLACK, c1, a1, normal);
        }
    }

    private static final float[] BLACK = {0.0f, 0.0f, 0.0f};

    /** Emit one double-sided quad (two windings) so it's visible from any angle / no culling needed. */
    private static void quad(VertexConsumer vc, PoseStack.Pose pose,
                             Vec3 a, float[] ka, Vec3 b, float[] kb, Vec3 c, float[] kc, Vec3 d, float[] kd, Vec3 n) {
        // The last four vertices repeat the first four in reverse winding, so the quad shows from
        // both sides.
        vertex(vc, pose, a, ka, n); vertex(vc, pose, b, kb, n); vertex(vc, pose, c, kc, n); vertex(vc, pose, d, kd, n);
        vertex(vc, pose, d, kd, n); vertex(vc, pose, c, kc, n); vertex(vc, pose, b, kb, n); vertex(vc, pose, a, ka, n);
    }

    /**
     * Faded colour at position {@code t} along a streak: blends from the head colour to the tail colour over the
     * first part of the length, while dimming towards black at the tip.
     */
    private static float[] fade(float[] head, float[] tail, float t, float strength) {
        // m reaches 1 at t = 0.625. The head-to-tail colour blend finishes by 62.5% of the length,
        // and the rest is tail colour dimming.
        float m = Math.min(1.0f, t * 1.6f);
        // Example: at t = 0.5, dim = 0.5^1.4 ≈ 0.379 × strength. It reaches 0 at the tip.
        float dim = (float) Math.pow(1.0 - t, 1.4) * strength;
        return new float[]{(head[0] + (tail[0] - head[0]) * m) * dim,
                (head[1] + (tail[1] - head[1]) * m) * dim,
                (head[2] + (tail[2] - head[2]) * m) * dim};
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose pose, Vec3 p, float[] rgb, Vec3 n) {
        // Alpha is fixed at 1, so brightness is carried entirely by RGB, which is why fading goes
        // to black. The fixed UV samples one texture point, which the vertex colour tints.
        vc.addVertex(pose, (float) p.x, (float) p.y, (float) p.z)
                .setColor(rgb[0], rgb[1], rgb[2], 1.0f)
                .setUv(0.109375f, 0.109375f)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(pose, (float) n.x, (float) n.y, (float) n.z);
    }

    @Override
    public RenderType getRenderType(FuryBolt animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // translucent + emissive so the bright core stays full-bright regardless of surroundings
        return RenderType.entityTranslucentEmissive(texture);
    }

    @Override
    public void preRender(PoseStack poseStack, FuryBolt animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                          float partialTick, int packedLight, int packedOverlay, int colour) {
        float scale = FuryBolt.sizeScale(animatable);
        float age = animatable.tickCount + partialTick;
        // Pulses the size by ±8% around sizeScale.
        scale *= 1.0f + 0.08f * Mth.sin(age * 1.3f); // gentle pulse
        poseStack.scale(scale, scale, scale);

        // ---- Axial Spinning & Streamlining ("Magic Bullet" Aerodynamics) ----
        Vec3 velocity = animatable.getDeltaMovement();
        // Uses the same 1.0E-4 stillness threshold as the tail.
        if (velocity.lengthSqr() > 0.0001) {
            Vec3 d = velocity.normalize();

            // Orient Y+ axis to flight vector
            org.joml.Quaternionf toFlight = new org.joml.Quaternionf()
                    .rotationTo(0.0f, 1.0f, 0.0f, (float) d.x, (float) d.y, (float) d.z);
            // The sequence is rotate onto the flight vector, spin, scale and rotate back. The
            // stretch and spin therefore act along the flight direction, and after the conjugate
            // only a net spin about that direction remains.
            poseStack.mulPose(toFlight);

            // Spin smoothly on the Y+ flight axis
            poseStack.mulPose(Axis.YP.rotationDegrees(age * 40.0f)); // perfect axial spin

            // Applying elongated aerodynamic ellipsoid scaling
            poseStack.scale(OVAL_WIDTH, OVAL_LENGTH, OVAL_WIDTH);

            // Revert the flight orientation cleanly
            poseStack.mulPose(new org.joml.Quaternionf(toFlight).conjugate());
        } else {
            // Fallback to local spinning if somehow standing still
            poseStack.mulPose(Axis.YP.rotationDegrees(age * 40.0f));
        }

        // Scaling and rotations must be on the stack before super.preRender, because the model is
        // drawn with this pose.
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick,
                packedLight, packedOverlay, colour);
    }

}
