/*
 * Draws a brief, flickering jagged strand: a four-segment polyline from the spawn point in a
 * random direction, rendered full-bright as thin camera-facing strips. The constructor fixes the
 * direction and colour. Each tick regenerates the bends along that same direction and randomly
 * dims the strand. Render turns each pair of neighbouring points into a double-sided quad.
 */
package com.Norrinex.dragonsofberk.particles;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class MistArcParticle extends TextureSheetParticle
{
    /**
     * Five points make four drawn segments.
     */
    private static final int POINTS = 5;

    /**
     * Half the strip width; each segment is 0.044 wide.
     */
    private static final float WIDTH = 0.022F;

    /**
     * Points are offsets from the particle's position, not world coordinates.
     */
    private final Vector3f[] pts = new Vector3f[POINTS];
    /**
     * Heading kept for the particle's whole life, so reshaping changes only the bends.
     */
    private final Vector3f dir;

    MistArcParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites)
    {
        super(level, x, y, z, 0, 0, 0);

        this.xd = this.yd = this.zd = 0;
        this.gravity = 0.0F; this.hasPhysics = false;
        // Lives 3 to 5 ticks.
        this.lifetime = 3 + this.random.nextInt(3);

        this.dir = new Vector3f(this.random.nextFloat() - .5F, this.random.nextFloat() - .5F,
                this.random.nextFloat() - .5F).normalize();

        this.setColor(0.7F, 0.92F, 1.0F);
        this.pickSprite(sprites);

        this.shape();
    }

    // Builds a jagged polyline along dir, with a random jitter at every step.
    private void shape()
    {
        Vector3f p = new Vector3f();

        for (int i = 0; i < POINTS; i++)
        {
            // The point is stored before advancing, so the first point is always the particle's
            // own position.
            this.pts[i] = new Vector3f(p);

            // Each step moves 0.08 to 0.15 along the heading, plus up to ±0.045 of jitter on each
            // axis.
            float step = 0.08F + this.random.nextFloat() * 0.07F;

            p.add(this.dir.x * step + (this.random.nextFloat() - .5F) * 0.09F,
                    this.dir.y * step + (this.random.nextFloat() - .5F) * 0.09F,
                    this.dir.z * step + (this.random.nextFloat() - .5F) * 0.09F);
        }
    }

    @Override
    public void tick()
    {
        // The inherited tick ages the particle and removes it at the end of its life; motion and
        // gravity are zero, so it stays put.
        super.tick();

        this.shape();

        // One tick in four, on average, dims the strand to 0.35 to make it flicker.
        this.alpha = this.random.nextFloat() < 0.25F ? 0.35F : 0.95F;
    }

    @Override
    public void render(@NotNull VertexConsumer b, Camera cam, float pt)
    {
        float ox = (float) (this.x - cam.getPosition().x);
        float oy = (float) (this.y - cam.getPosition().y);
        float oz = (float) (this.z - cam.getPosition().z);

        float um = (this.getU0() + this.getU1()) * 0.5F;
        float vm = (this.getV0() + this.getV1()) * 0.5F;
        // Drawn at full brightness regardless of local light.
        int   light = LightTexture.FULL_BRIGHT;

        // Runs over the pairs 0-1 through 3-4.
        for (int i = 0; i + 1 < POINTS; i++)
        {
            Vector3f a = new Vector3f(this.pts[i]).add(ox, oy, oz);
            Vector3f c = new Vector3f(this.pts[i + 1]).add(ox, oy, oz);

            Vector3f seg = new Vector3f(c).sub(a);
            // The side vector is the segment crossed with the camera-to-point line (the camera is
            // at the origin), so the strip faces the viewer.
            Vector3f side = seg.cross(new Vector3f(a), new Vector3f());

            // Skipped when the segment points straight at the camera, where there is no side
            // direction.
            if (side.lengthSquared() < 1.0E-8F) continue;

            // Normalises and scales the side vector to length WIDTH in one step.
            side.normalize(WIDTH);

            Vector3f a0 = new Vector3f(a).sub(side), a1 = new Vector3f(a).add(side);
            Vector3f c0 = new Vector3f(c).sub(side), c1 = new Vector3f(c).add(side);

            // Both windings are emitted, so the strip shows from either side; every vertex samples
            // the sprite's centre.
            this.v(b, a0, um, vm, light); this.v(b, a1, um, vm, light);
            this.v(b, c1, um, vm, light); this.v(b, c0, um, vm, light);
            this.v(b, c0, um, vm, light); this.v(b, c1, um, vm, light);
            this.v(b, a1, um, vm, light); this.v(b, a0, um, vm, light);
        }
    }

    private void v(VertexConsumer b, Vector3f p, float u, float v, int light)
    {
        b.addVertex(p.x, p.y, p.z).setUv(u, v).setColor(this.rCol, this.gCol, this.bCol, this.alpha).setLight(light);
    }

    @Override
    public @NotNull ParticleRenderType getRenderType()
    {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType>
    {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites)
        {
            this.sprites = sprites;
        }

        @Nullable
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z, double dx, double dy, double dz)
        {
            // The spawn velocity is ignored.
            return new MistArcParticle(level, x, y, z, this.sprites);
        }
    }
}
