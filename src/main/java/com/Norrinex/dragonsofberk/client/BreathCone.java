/*
 * Draws a breath effect as a textured tube of quads along a quadratic Bezier curve that runs from
 * a mouth point to the pose origin, which is the tip. point places each quad corner on a ring
 * around the curve tangent. The ring's radius grows from the mouth radius to the tip radius and
 * pulses with age and seed. Each corner's alpha is the product of a fade along the length and a
 * facing term, so parts seen edge-on turn transparent. A wide, fainter shell is drawn first and a
 * narrow, brighter core second, each quad emitted in both windings.
 */
package com.Norrinex.dragonsofberk.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public final class BreathCone {

    public static final ResourceLocation FIRE = ResourceLocation.fromNamespaceAndPath("dragonsofberk",
            "textures/misc/breath_fire.png");

    /**
     * Each layer is split into SIDES segments around the tube and RINGS along it, giving 100 quads
     * per layer and 400 emitted quads per draw once both layers and windings are counted.
     */
    private static final int SIDES = 10;
    private static final int RINGS = 10;

    /**
     * scroll sets how fast the texture moves along the cone, r, g and b tint the texture, alpha
     * scales every vertex, and lumps is the relative amplitude of the travelling bulges.
     */
    public record Style(ResourceLocation texture, boolean glows, float mouthRadius, float tipRadius,
                        float scroll, float r, float g, float b, float alpha, float lumps) {
    }

    /**
     * Fire widens from 0.2 blocks at the mouth to 1.7 at the tip and draws full-bright.
     */
    public static final Style FIRE_STYLE = new Style(FIRE, true, 0.20F, 1.7F, 2.6F,
            1.0F, 1.0F, 1.0F, 0.95F, 0.22F);

    private BreathCone() {
    }

    public static void draw(PoseStack pose, MultiBufferSource buffers, Vec3 from, Style style, float age, int seed,
                            int packedLight) {
        // The control point is the midpoint between the mouth and the origin, so this overload
        // draws a straight cone.
        draw(pose, buffers, from, from.scale(0.5), style, age, seed, packedLight);
    }

    public static void draw(PoseStack pose, MultiBufferSource buffers, Vec3 from, Vec3 ctrl, Style style, float age,
                            int seed, int packedLight) {
        // The negated translation is taken as the camera's position relative to the cone's origin;
        // this holds while the pose carries no rotation or scale.
        final Vector3f originFromCam = pose.last().pose().getTranslation(new Vector3f());
        final Vec3 eye = new Vec3(-originFromCam.x(), -originFromCam.y(), -originFromCam.z());
        final Curve curve = new Curve(from, ctrl, Vec3.ZERO);
        final double length = curve.length();
        // Cones shorter than 0.3 blocks are not drawn.
        if (length < 0.3) return;

        // Glowing styles use the emissive entity type; others use the type from DobRenderTypes
        // that does not write depth.
        final RenderType type = style.glows()
                ? RenderType.entityTranslucentEmissive(style.texture())
                : DobRenderTypes.translucentNoDepth(style.texture());
        final VertexConsumer vc = buffers.getBuffer(type);
        final PoseStack.Pose p = pose.last();
        // Glowing styles are full-bright; others get block light raised to at least 12 by glow.
        final int light = style.glows() ? LightTexture.FULL_BRIGHT : glow(packedLight);
        // age is in ticks, so dividing by 20 makes scroll a rate per second in blocks; fire at age
        // 20 gives 2.6.
        final float scroll = age * style.scroll() / 20.0F;
        final float vPerBlock = 1.0F;

        // Outer shell first, then a narrower, brighter core.
        for (int layer = 0; layer < 2; layer++) {
            final boolean core = layer == 1;
            // The core has 45% of the shell's radius, and the shell is drawn at 60% alpha.
            final float radiusScale = core ? 0.45F : 1.0F;
            final float alphaScale = core ? 1.0F : 0.6F;
            // Shifting the core by half a texture width keeps its pattern out of line with the
            // shell's.
            final float uShift = core ? 0.5F : 0.0F;

            for (int ring = 0; ring < RINGS; ring++) {
                final float t0 = ring / (float) RINGS;
                final float t1 = (ring + 1) / (float) RINGS;
                for (int s = 0; s < SIDES; s++) {
                    final float a0 = s / (float) SIDES;
                    final float a1 = (s + 1) / (float) SIDES;

                    final Vector3f[] q = {
                            point(curve, t0, a0, style, radiusScale, age, seed),
                            point(curve, t0, a1, style, radiusScale, age, seed),
                            point(curve, t1, a1, style, radiusScale, age, seed),
                            point(curve, t1, a0, style, radiusScale, age, seed)
                    };
                    // V counts blocks along the curve, estimated as t times the curve length.
                    // Subtracting the growing scroll moves the texture from mouth towards tip.
                    final float v0 = (float) (t0 * length * vPerBlock) - scroll;
                    final float v1 = (float) (t1 * length * vPerBlock) - scroll;
                    final float[] alpha = {fade(t0), fade(t0), fade(t1), fade(t1)};
                    // Corners of the t0 edge are compared with the curve centre at t0, and the t1
                    // corners with the centre at t1.
                    for (int k = 0; k < 4; k++)
                        alpha[k] *= facing(q[k], curve.at(k < 2 ? t0 : t1), eye);
                    // U runs from 0 to 1 once around the tube.
                    final float[] u = {a0 + uShift, a1 + uShift, a1 + uShift, a0 + uShift};
                    final float[] v = {v0, v0, v1, v1};

                    // Emit both windings so the quad is visible from either side.
                    for (int k = 0; k < 4; k++)
                        vertex(vc, p, q[k], u[k], v[k], style, alpha[k] * alphaScale, light);
                    // Same four corners in reverse order, giving the back-facing copy.
                    for (int k = 3; k >= 0; k--)
                        vertex(vc, p, q[k], u[k], v[k], style, alpha[k] * alphaScale, light);
                }
            }
        }
    }

    /**
     * Keeps sky light and raises block light to at least 12; block 5 and sky 15 become block 12
     * and sky 15.
     */
    public static int glow(int packedLight) {
        return LightTexture.pack(Math.max(LightTexture.block(packedLight), 12), LightTexture.sky(packedLight));
    }

    /**
     * Takes the cosine of the angle between the radial direction and the view ray and smooths it
     * with 3c²−2c³. Surfaces seen face-on keep near full alpha, while those seen at a grazing
     * angle fade toward 0, softening the silhouette. Degenerate vectors return 1.
     */
    private static float facing(Vector3f at, Vec3 centre, Vec3 eye) {
        final Vec3 n = new Vec3(at.x() - centre.x, at.y() - centre.y, at.z() - centre.z);
        final Vec3 view = new Vec3(at.x() - eye.x, at.y() - eye.y, at.z() - eye.z);
        final double nl = n.length();
        final double vl = view.length();
        if (nl < 1.0E-6 || vl < 1.0E-6) return 1.0F;
        final float c = (float) Math.abs(n.dot(view) / (nl * vl));
        return c * c * (3.0F - 2.0F * c);
    }

    /**
     * Fades in over the first 12% of the length and out over the last 40%; t=0.06 and t=0.8 both
     * give 0.5, and t=0 or t=1 give 0.
     */
    private static float fade(float t) {
        final float in = Mth.clamp(t / 0.12F, 0.0F, 1.0F);
        final float out = Mth.clamp((1.0F - t) / 0.4F, 0.0F, 1.0F);
        return in * out;
    }

    /**
     * Quadratic Bezier from a to b with control point c; at(0) is a and at(1) is b.
     */
    private record Curve(Vec3 a, Vec3 c, Vec3 b) {

        Vec3 at(double t) {
            final double u = 1.0 - t;
            return a.scale(u * u).add(c.scale(2.0 * u * t)).add(b.scale(t * t));
        }

        Vec3 tangent(double t) {
            Vec3 d = c.subtract(a).scale(2.0 * (1.0 - t)).add(b.subtract(c).scale(2.0 * t));
            // Where the derivative vanishes, the direction from a to b is used instead.
            return d.lengthSqr() < 1.0E-9 ? b.subtract(a).normalize() : d.normalize();
        }

        /**
         * Sums eight chords between samples at t = 0, 1/8 … 1; exact for a straight curve,
         * slightly short for a bent one.
         */
        double length() {
            double l = 0.0;
            Vec3 prev = a;
            for (int i = 1; i <= 8; i++) {
                final Vec3 p = at(i / 8.0);
                l += p.distanceTo(prev);
                prev = p;
            }
            return l;
        }
    }

    private static Vector3f point(Curve curve, float t, float a, Style style, float radiusScale, float age, int seed) {
        // A sine wave along t that shifts with age, so bulges travel down the cone; with lumps
        // 0.22 the radius swings by ±22%.
        final float bulge = 1.0F + style.lumps() * Mth.sin(t * 14.0F - age * 0.9F + seed);
        // A further ±10% wobble with three lobes around the ring, also moving with age and offset
        // by seed.
        final float wobble = 1.0F + 0.10F * Mth.sin(age * 0.6F + t * 9.0F + seed) * Mth.sin(a * Mth.TWO_PI * 3 + seed);
        // sqrt makes the cone open quickly near the mouth; at t=0.25 it is already half-way to the
        // tip radius.
        final float open = (float) Math.sqrt(t);
        final float r = (style.mouthRadius() + (style.tipRadius() - style.mouthRadius()) * open)
                * radiusScale * bulge * wobble;

        final double ang = a * Mth.TWO_PI;
        final double c = Math.cos(ang) * r;
        final double s = Math.sin(ang) * r;

        final Vec3 dir = curve.tangent(t);
        // A different helper axis is used when the tangent is near vertical, so the cross product
        // does not collapse.
        final Vec3 up = Math.abs(dir.y) > 0.95 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        // side and top form a unit frame perpendicular to the tangent, in which the ring is laid
        // out.
        final Vec3 side = dir.cross(up).normalize();
        final Vec3 top = side.cross(dir).normalize();

        final Vec3 at = curve.at(t).add(side.scale(c)).add(top.scale(s));
        return new Vector3f((float) at.x, (float) at.y, (float) at.z);
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose p, Vector3f at, float u, float v, Style style,
                               float alpha, int light) {
        // Colour is the style tint with alpha scaled by the style's alpha; the normal is fixed
        // pointing up.
        vc.addVertex(p, at.x(), at.y(), at.z())
                .setColor(style.r(), style.g(), style.b(), alpha * style.alpha())
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(p, 0.0F, 1.0F, 0.0F);
    }
}
