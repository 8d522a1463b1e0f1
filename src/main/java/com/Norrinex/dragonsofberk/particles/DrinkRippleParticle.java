/*
 * Draws a flat horizontal quad that expands from 20% to 100% of a clamped half-size with an
 * ease-out curve while fading out linearly over a fixed 22 ticks. The provider passes the spawn's
 * x velocity as the radius. Tick only ages the particle, and render computes size and alpha from
 * age each frame.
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
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DrinkRippleParticle extends TextureSheetParticle
{
    /**
     * Fixed lifetime in ticks, with no random spread.
     */
    private static final int LIFE = 22;

    /**
     * Starting half-size as a fraction of maxHalf.
     */
    private static final float START = 0.2F;

    /**
     * Half the quad's side length at full growth.
     */
    private final float maxHalf;

    DrinkRippleParticle(ClientLevel level, double x, double y, double z, double radius, SpriteSet sprites)
    {
        super(level, x, y, z, 0, 0, 0);

        this.xd = this.yd = this.zd = 0;
        this.gravity = 0.0F; this.hasPhysics = false;
        this.lifetime = LIFE;

        // The radius is clamped, so 2.5 becomes 1.0 and 0.05 becomes 0.1.
        this.maxHalf = (float) Mth.clamp(radius, 0.1D, 1.0D);

        this.pickSprite(sprites);
    }

    @Override
    public void tick()
    {
        this.xo = this.x; this.yo = this.y; this.zo = this.z;

        if (this.age++ >= this.lifetime) this.remove();
    }

    @Override
    public void render(@NotNull VertexConsumer b, Camera cam, float pt)
    {
        // The current position is used without interpolation; it never changes, because motion is
        // zeroed and tick does not move the particle.
        float x = (float) (this.x - cam.getPosition().x);
        float y = (float) (this.y - cam.getPosition().y);
        float z = (float) (this.z - cam.getPosition().z);

        float t = Mth.clamp((this.age + pt) / this.lifetime, 0.0F, 1.0F);

        // Ease-out growth: fast at first, slowing near the end; e.g. t 0.5 gives 0.75.
        float grow = 1.0F - (1.0F - t) * (1.0F - t);

        // E.g. maxHalf 0.5 at t 0.5 gives 0.5 × (0.2 + 0.8 × 0.75) = 0.4.
        float h = this.maxHalf * (START + (1.0F - START) * grow);

        // Opacity starts at 0.7 and falls linearly to zero; the particle's own alpha field is not
        // used.
        float alpha = 0.7F * (1.0F - t);

        float u0 = this.getU0(), u1 = this.getU1(), v0 = this.getV0(), v1 = this.getV1();

        // Light is sampled half a block above the quad's height.
        int light = LevelRenderer.getLightColor(this.level,
                BlockPos.containing(this.x, this.y + 0.5D, this.z));

        // Flat horizontal quad, drawn in both windings.
        this.v(b, x - h, y, z - h, u0, v0, alpha, light);
        this.v(b, x - h, y, z + h, u0, v1, alpha, light);
        this.v(b, x + h, y, z + h, u1, v1, alpha, light);
        this.v(b, x + h, y, z - h, u1, v0, alpha, light);
        this.v(b, x + h, y, z - h, u1, v0, alpha, light);
        this.v(b, x + h, y, z + h, u1, v1, alpha, light);
        this.v(b, x - h, y, z + h, u0, v1, alpha, light);
        this.v(b, x - h, y, z - h, u0, v0, alpha, light);
    }

    private void v(VertexConsumer b, float x, float y, float z, float u, float v,
                   float alpha, int light)
    {
        b.addVertex(x, y, z).setUv(u, v).setColor(this.rCol, this.gCol, this.bCol, alpha).setLight(light);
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
            // The x velocity becomes the radius; the y and z velocities are ignored.
            return new DrinkRippleParticle(level, x, y, z, dx, this.sprites);
        }
    }
}
