/*
 * Draws a thin textured ribbon from the particle's fixed position to that position plus a segment
 * vector supplied in the spawn velocity slots. The ribbon widens and fades out over its life. The
 * provider refuses segments longer than six blocks. The constructor stores the segment and keeps
 * the particle stationary, tick only ages it, and render rebuilds a camera-facing quad every frame
 * from the segment and the current age.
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
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class ContrailParticle extends TextureSheetParticle
{
    /**
     * Half the ribbon width at birth; it grows by SPREAD times the age fraction, reaching 0.06 ×
     * 1.6 = 0.096 at the end.
     */
    private static final float HALF_WIDTH = 0.06F;
    private static final float SPREAD     = 0.6F;

    /**
     * Fraction of the lifetime over which alpha ramps up from zero.
     */
    private static final float FADE_IN = 0.02F;

    /**
     * Longest segment the provider accepts; it is compared squared, against 36.
     */
    private static final double MAX_SEGMENT = 6.0D;

    /**
     * Offset from the start point to the end point in world units, fixed for the particle's life.
     */
    private final Vector3f segment;

    ContrailParticle(ClientLevel level, double x, double y, double z,
                     double segX, double segY, double segZ, SpriteSet sprites)
    {
        super(level, x, y, z, 0.0D, 0.0D, 0.0D);

        this.segment = new Vector3f((float) segX, (float) segY, (float) segZ);

        // The velocity arguments describe the segment, not motion, so the particle is held still.
        this.xd = 0.0D;
        this.yd = 0.0D;
        this.zd = 0.0D;

        this.gravity    = 0.0F;
        this.friction   = 1.0F;
        this.hasPhysics = false;

        // Lives 46 to 53 ticks.
        this.lifetime = 46 + this.random.nextInt(8);

        this.setSpriteFromAge(sprites);

        // The box spans the whole segment rather than just the start point.
        this.setBoundingBox(new AABB(x, y, z, x + segX, y + segY, z + segZ));
    }

    private float aged(float partialTicks)
    {
        // Life progress from 0 to 1 including the partial tick; e.g. age 23, partialTicks 0.5 and
        // lifetime 47 give 0.5.
        return Mth.clamp((this.age + partialTicks) / this.lifetime, 0.0F, 1.0F);
    }

    @Override
    public void render(VertexConsumer buffer, Camera renderInfo, float partialTicks)
    {
        float length = this.segment.length();

        // A zero-length segment has no direction to divide by, so nothing is drawn.
        if (length < 0.0001F)
        {
            return;
        }

        // Positions are made relative to the camera, so the camera sits at the origin in this
        // space.
        Vector3f start = new Vector3f(
                (float) (Mth.lerp(partialTicks, this.xo, this.x) - renderInfo.getPosition().x()),
                (float) (Mth.lerp(partialTicks, this.yo, this.y) - renderInfo.getPosition().y()),
                (float) (Mth.lerp(partialTicks, this.zo, this.z) - renderInfo.getPosition().z()));

        Vector3f end = new Vector3f(start).add(this.segment);

        Vector3f along     = new Vector3f(this.segment).div(length);
        // The midpoint negated points from the ribbon's middle toward the camera.
        Vector3f toCamera  = new Vector3f(start).add(end).mul(-0.5F);
        // Perpendicular to both the segment and the view line, which turns the ribbon's flat side
        // toward the viewer.
        Vector3f across = new Vector3f(along).cross(toCamera);

        // When the camera looks straight along the segment the cross product vanishes and cannot
        // be normalised, so that frame is skipped.
        if (across.lengthSquared() < 1.0E-8F)
        {
            return;
        }

        float fade = this.aged(partialTicks);

        // E.g. at half life the half-width is 0.06 × 1.3 = 0.078.
        across.normalize().mul(HALF_WIDTH * (1.0F + SPREAD * fade));

        // u is pinned to the sprite's middle column, and v runs across the ribbon's width.
        float uMid = (this.getU0() + this.getU1()) * 0.5F;
        float v0   = this.getV0();
        float v1   = this.getV1();

        int light = this.getLightColor(partialTicks);

        // Alpha rises from zero over the first 2% of life, then falls linearly. E.g. fade 0.01
        // gives 0.5 × 0.99 of the base alpha, and fade 0.5 gives half of it.
        float alpha = this.alpha * (1.0F - fade) * Mth.clamp(fade / FADE_IN, 0.0F, 1.0F);

        this.emit(buffer, start, end, across, uMid, v0, v1, alpha, light);
    }

    // Emits the ribbon quad in both windings so it is visible from either side.
    private void emit(VertexConsumer b, Vector3f start, Vector3f end, Vector3f across,
                      float u, float v0, float v1, float alpha, int light)
    {
        this.vertex(b, new Vector3f(start).sub(across), u, v0, alpha, light);
        this.vertex(b, new Vector3f(start).add(across), u, v1, alpha, light);
        this.vertex(b, new Vector3f(end  ).add(across), u, v1, alpha, light);
        this.vertex(b, new Vector3f(end  ).sub(across), u, v0, alpha, light);

        this.vertex(b, new Vector3f(end  ).sub(across), u, v0, alpha, light);
        this.vertex(b, new Vector3f(end  ).add(across), u, v1, alpha, light);
        this.vertex(b, new Vector3f(start).add(across), u, v1, alpha, light);
        this.vertex(b, new Vector3f(start).sub(across), u, v0, alpha, light);
    }

    private void vertex(VertexConsumer b, Vector3f pos, float u, float v, float alpha, int light)
    {
        b.addVertex(pos.x, pos.y, pos.z).setUv(u, v)
                .setColor(this.rCol, this.gCol, this.bCol, alpha).setLight(light);
    }

    @Override
    public void tick()
    {
        // Keeping the old position equal to the current one makes the interpolation in render
        // constant, since the particle never moves.
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;

        // The comparison uses age before the increment, so the particle is removed on the tick
        // when age equals lifetime.
        if (this.age++ >= this.lifetime)
        {
            this.remove();
        }
    }

    @Override
    public @NotNull ParticleRenderType getRenderType()
    {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType>
    {
        private final SpriteSet spriteSet;

        public Provider(SpriteSet spriteSet)
        {
            this.spriteSet = spriteSet;
        }

        @Nullable
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double segX, double segY, double segZ)
        {
            double lengthSqr = segX * segX + segY * segY + segZ * segZ;
            // Returning null spawns no particle for oversized segments.
            if (lengthSqr > MAX_SEGMENT * MAX_SEGMENT)
            {
                return null;
            }

            return new ContrailParticle(level, x, y, z, segX, segY, segZ, this.spriteSet);
        }
    }
}
