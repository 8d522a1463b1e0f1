/*
 * Provides four mist variants from one class, chosen by a kind code fixed in each provider. The
 * constructor sets lifetime, size range, peak opacity and friction per kind. Each tick spins the
 * particle, adds upward drift for puffs and halos, lets the inherited tick move it, and then
 * recomputes size, colour and opacity from its age. Darker surroundings raise opacity, and the
 * particle always draws at full brightness.
 */
package com.Norrinex.dragonsofberk.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MistPuffParticle extends TextureSheetParticle
{
    /**
     * Kind codes; any value other than FOG, HALO or CLOUD gets the puff settings.
     */
    public static final int PUFF = 0, FOG = 1, HALO = 2, CLOUD = 3;

    private final float startSize, endSize, maxAlpha;

    /**
     * A negative value means the darkness has not been sampled yet.
     */
    private float dark = -1.0F;

    /**
     * Roll added each tick, within ±0.04 radians.
     */
    private final float spin;

    private final int kind;

    MistPuffParticle(ClientLevel level, double x, double y, double z,
                     double dx, double dy, double dz, int kind, SpriteSet sprites)
    {
        super(level, x, y, z, 0, 0, 0);

        this.kind = kind;

        this.xd = dx; this.yd = dy; this.zd = dz;
        this.gravity = 0.0F;
        // Only fog collides with blocks.
        this.hasPhysics = kind == FOG;

        this.pickSprite(sprites);

        switch (kind)
        {
            case FOG ->
            {
                // Fog lives 120 to 160 ticks and grows from 0.8 to between 2.8 and 3.4.
                this.lifetime = 120 + this.random.nextInt(41);

                this.startSize = 0.8F; this.endSize = 2.8F + this.random.nextFloat() * 0.6F;

                this.maxAlpha = 0.5F;
                this.friction = 0.9F;
            }
            case HALO ->
            {
                // Halo lives 14 to 22 ticks.
                this.lifetime = 14 + this.random.nextInt(9);

                this.startSize = 0.2F; this.endSize = 0.5F + this.random.nextFloat() * 0.2F;

                this.maxAlpha = 0.55F;
                this.friction = 0.92F;
            }
            case CLOUD ->
            {
                // Cloud lives 40 to 55 ticks.
                this.lifetime = 40 + this.random.nextInt(16);

                this.startSize = 0.9F; this.endSize = 1.9F + this.random.nextFloat() * 0.5F;

                this.maxAlpha = 0.5F;
                this.friction = 0.9F;
            }
            default ->
            {
                // Puff lives 30 to 45 ticks.
                this.lifetime = 30 + this.random.nextInt(16);

                this.startSize = 0.25F; this.endSize = 1.2F + this.random.nextFloat() * 0.4F;

                this.maxAlpha = 0.6F;
                this.friction = 0.86F;
            }
        }

        this.quadSize = this.startSize;
        this.spin = (this.random.nextFloat() - .5F) * 0.08F;
        // The previous roll matches the random start, so the first frame does not interpolate from
        // zero.
        this.roll = this.oRoll = this.random.nextFloat() * (float) (Math.PI * 2);

        this.colour(0.0F);
    }

    private void colour(float t)
    {
        // Puffs shift from white to the blue tint over the first half of life, as k reaches 1 at t
        // 0.5. Other kinds hold k at 0.8, giving red 0.64 and green 0.888.
        float k = this.kind == PUFF ? Mth.clamp(t * 2.0F, 0.0F, 1.0F) : 0.8F;

        this.setColor(Mth.lerp(k, 1.0F, 0.55F), Mth.lerp(k, 1.0F, 0.86F), 1.0F);
    }

    // Local darkness, resampled every 10 ticks.
    private float darkness()
    {
        // Sampled on the first call and whenever age is a multiple of ten.
        if (this.dark < 0.0F || this.age % 10 == 0)
        {
            int raw = this.level.getMaxLocalRawBrightness(BlockPos.containing(this.x, this.y, this.z));

            // Light 0 to 15 maps to darkness 1 to 0; e.g. level 6 gives 0.6.
            this.dark = 1.0F - raw / 15.0F;
        }

        return this.dark;
    }

    @Override
    public void tick()
    {
        // The old roll is saved before spinning so render can interpolate.
        this.oRoll = this.roll; this.roll += this.spin;

        // Lift is added before the inherited tick, so it moves the particle this tick and is then
        // damped by friction.
        if (this.kind == PUFF) this.yd += 0.003D;
        else if (this.kind == HALO) this.yd += 0.002D;

        super.tick();

        // The inherited tick has already incremented age, so t is measured after the increment.
        float t = (float) this.age / this.lifetime;

        float grow = 1.0F - (1.0F - t) * (1.0F - t);

        this.quadSize = Mth.lerp(grow, this.startSize, this.endSize);

        this.colour(t);

        // Fades in over the first three ticks.
        float in = Mth.clamp(this.age / 3.0F, 0.0F, 1.0F);

        // Clouds stay opaque until their last third and then fade linearly; other kinds decay as
        // (1 − t)^1.2 from birth.
        float out = this.kind == CLOUD
                ? Mth.clamp((1.0F - t) * 3.0F, 0.0F, 1.0F)
                : (float) Math.pow(1.0F - t, 1.2D);

        // Darkness raises opacity by up to 1.5 times, capped at 0.9. E.g. fog at age 10 of 140
        // with darkness 0.6 gives 0.5 × 1.3 × 1 × 0.915 ≈ 0.59.
        this.alpha = Math.min(0.9F, this.maxAlpha * (1.0F + 0.5F * this.darkness()) * in * out);
    }

    @Override
    protected int getLightColor(float pt)
    {
        // Ignores local light; darkness affects opacity instead.
        return LightTexture.FULL_BRIGHT;
    }

    @Override
    public @NotNull ParticleRenderType getRenderType()
    {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType>
    {
        private final SpriteSet sprites;
        private final int       kind;

        public Provider(SpriteSet sprites, int kind)
        {
            this.sprites = sprites;
            this.kind = kind;
        }

        @Nullable
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z, double dx, double dy, double dz)
        {
            // Every particle from this provider shares its kind.
            return new MistPuffParticle(level, x, y, z, dx, dy, dz, this.kind, this.sprites);
        }
    }
}
