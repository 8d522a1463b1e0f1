package com.Norrinex.dragonsofberk.client;

import com.Norrinex.dragonsofberk.entity.projectile.abase.BaseLinearFlightProjectile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Draws a projectile's goo as a short chain of textured cube clumps along its ballistic arc, from the
 * recorded start to the current position, under the given gravity.
 */
@OnlyIn(Dist.CLIENT)
public final class GooStream {

    public static final ResourceLocation FIRE =
            ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/misc/fire_goo.png");

    private static final float PX = 1 / 16f;
    private static final int SAMPLES = 5;
    /** Ticks of flight between consecutive clumps of the chain. */
    private static final float SPACING = 0.3f;

    private GooStream() {}

    /** Draws the projectile's goo stream from its {@linkplain BaseLinearFlightProjectile#getBreathStart()
     *  recorded start} to its current position, with the default goo texture. */
    public static void draw(BaseLinearFlightProjectile p, float partialTick, PoseStack pose,
                            MultiBufferSource buffers, int light, double gravity) {
        draw(p, partialTick, pose, buffers, light, gravity, PuddleDecal.GOO, 1f);
    }

    /**
     * The generic stream: the same chain on the given cutout texture, with {@code width} scaling the
     * clump size.
     */
    public static void draw(BaseLinearFlightProjectile p, float partialTick, PoseStack pose,
                            MultiBufferSource buffers, int light, double gravity,
                            ResourceLocation texture, float width) {
        Vec3 start = p.getBreathStart();
        if (start == null) return;
        Vec3 tip = p.getPosition(partialTick);
        float age = p.tickCount + partialTick;
        if (age < 0.05f) return;  // too early to derive the launch velocity

        // v0 = (pos(age) - start + ½g·age²) / age — the launch velocity that puts the arc through the tip.
        Vec3 v = tip.subtract(start).add(0, gravity * age * age / 2, 0).scale(1.0 / age);

        VertexConsumer vc = buffers.getBuffer(RenderType.entityCutoutNoCull(texture));
        // Fire goo is drawn full-bright; other textures use BreathCone's light.
        int glow = (texture == FIRE) ? 0x00F000F0 : BreathCone.glow(light);
        PoseStack.Pose last = pose.last();
        // Seeding by entity id gives each projectile its own shape, fixed from frame to frame.
        int seed = p.getId();
        for (int k = 0; k < SAMPLES; k++) {
            // Clump k sits 0.3·k ticks of flight behind the tip. At age 1 only k = 0..3 have t >
            // 0, so young streams are shorter.
            float t = age - k * SPACING;
            if (t <= 0) break;
            // The point on the arc at time t, made relative to the tip; k = 0 lands exactly at the
            // origin.
            Vec3 at = start.add(v.scale(t)).subtract(0, gravity * t * t / 2, 0).subtract(tip);
            clump(vc, last, (float) at.x, (float) at.y, (float) at.z, t, seed * 7 + k, glow, width);
        }
    }

    /** One clump: a main cube, smaller cubes around it, and sometimes a falling drop. */
    private static void clump(VertexConsumer vc, PoseStack.Pose p, float x, float y, float z,
                              float t, int seed, int light, float width) {
        // Pixel size grows with √t: at t = 4 it is round(8.2) = 8 at width 1, held to 3..16.
        int main = Mth.clamp(Math.round((3f + 2.6f * Mth.sqrt(t)) * width), 3, 16);
        cube(vc, p, x, y, z, main, seed, 0, light);

        // Two or three extra cubes, up to two more as the flight ages.
        int extra = 2 + (int) (unit(seed, 1) * 2) + Math.min(2, (int) (t / 5f));
        // Salt ranges 1–3, 10+, 20+, 30+, 40+ and 50 stay apart while extra is at most 5, so no
        // two values share a draw.
        for (int i = 0; i < extra; i++) {
            int s = Math.max(1, (int) (main * (0.35f + 0.3f * unit(seed, 10 + i))));
            float a = unit(seed, 20 + i) * Mth.TWO_PI;
            // The extra cubes spread further out the longer the clump has flown.
            float r = (main * 0.5f + s * 0.3f + Math.min(10, 1.6f * Mth.sqrt(t) * 3) * width) * PX;
            float dy = (unit(seed, 30 + i) - 0.5f) * main * PX;
            cube(vc, p, x + Mth.cos(a) * r, y + dy, z + Mth.sin(a) * r, s, seed, 40 + i, light);
        }

        // About a third of the clumps shed a one-pixel drop that falls repeatedly below the main cube.
        if (unit(seed, 2) < 0.33f) {
            // Cycles through 0..1 every 1/0.7 ≈ 1.4 ticks, carrying the drop up to 0.6 blocks down
            // before it restarts.
            float fall = (t * 0.7f + unit(seed, 3)) % 1f;
            cube(vc, p, x, y - main * PX * 0.5f - fall * 0.6f, z, 1, seed, 50, light);
        }
    }

    /**
     * One cube with six shaded faces, textured with a hashed crop of the texture. The shade is baked into
     * the vertex colour.
     */
    private static void cube(VertexConsumer vc, PoseStack.Pose p, float x, float y, float z,
                             int s, int seed, int salt, int light) {
        float h = s * 0.5f * PX;
        float x0 = x - h, x1 = x + h, y0 = y - h, y1 = y + h, z0 = z - h, z1 = z + h;
        // The crop is at most 14 pixels, so larger cubes stretch it. u0 is a whole pixel in
        // 0..16-span and v0 in 0..14-span, keeping the crop within the top 14 rows.
        int span = Math.min(s, 14);
        float u0 = (int) (unit(seed, salt + 100) * (16 - span + 1)) / 16f;
        float v0 = (int) (unit(seed, salt + 200) * (14 - span + 1)) / 16f;
        float u1 = u0 + span / 16f, v1 = v0 + span / 16f;
        // Fixed face shades: top 1, bottom 0.55, z faces 0.8, x faces 0.7.
        quad(vc, p, x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0, u0, v0, u1, v1, 0, 1, 0, 1f, light);
        quad(vc, p, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1, u0, v0, u1, v1, 0, -1, 0, 0.55f, light);
        quad(vc, p, x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0, u0, v0, u1, v1, 0, 0, -1, 0.8f, light);
        quad(vc, p, x1, y0, z1, x1, y1, z1, x0, y1, z1, x0, y0, z1, u0, v0, u1, v1, 0, 0, 1, 0.8f, light);
        quad(vc, p, x0, y0, z1, x0, y1, z1, x0, y1, z0, x0, y0, z0, u0, v0, u1, v1, -1, 0, 0, 0.7f, light);
        quad(vc, p, x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1, u0, v0, u1, v1, 1, 0, 0, 0.7f, light);
    }

    private static void quad(VertexConsumer vc, PoseStack.Pose p,
                             float ax, float ay, float az, float bx, float by, float bz,
                             float cx, float cy, float cz, float dx, float dy, float dz,
                             float u0, float v0, float u1, float v1,
                             float nx, float ny, float nz, float shade, int light) {
        vertex(vc, p, ax, ay, az, u0, v0, shade, light, nx, ny, nz);
        vertex(vc, p, bx, by, bz, u0, v1, shade, light, nx, ny, nz);
        vertex(vc, p, cx, cy, cz, u1, v1, shade, light, nx, ny, nz);
        vertex(vc, p, dx, dy, dz, u1, v0, shade, light, nx, ny, nz);
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose p, float x, float y, float z,
                               float u, float v, float shade, int light, float nx, float ny, float nz) {
        vc.addVertex(p, x, y, z).setColor(shade, shade, shade, 1).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(p, nx, ny, nz);
    }

    /** Hashed unit in [0,1): a pure function of (seed, salt), so the stream looks the same every frame. */
    private static float unit(int seed, int salt) {
        // The multiplications wrap on overflow as part of the mix. The low 24 bits over 2^24 give
        // [0,1) at float precision.
        int h = seed * 0x9E3779B1 ^ salt * 0x85EBCA77;
        h ^= h >>> 15;
        h *= 0x2C1B3C6D;
        h ^= h >>> 12;
        return (h & 0xFFFFFF) / (float) 0x1000000;
    }
}
