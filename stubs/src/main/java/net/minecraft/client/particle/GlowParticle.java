// Stand-in for Minecraft's GlowParticle: a translucent sprite particle that animates with age.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

public class GlowParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected GlowParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.friction = 0.96f;
        this.speedUpWhenYMotionIsBlocked = true;
        this.sprites = sprites;
        this.quadSize *= 0.75f;
        this.hasPhysics = false;
        setSpriteFromAge(sprites);
    }

    @Override
    public ParticleRenderType getRenderType() { return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT; }

    @Override
    public int getLightColor(float partialTick) {
        float f = Mth.clamp((age + partialTick) / lifetime, 0f, 1f);
        int packed = super.getLightColor(partialTick);
        int block = packed & 0xFF;
        int sky = packed >> 16 & 0xFF;
        block = Math.min(240, block + (int) (f * 15f * 16f));
        return block | sky << 16;
    }

    @Override
    public void tick() {
        super.tick();
        setSpriteFromAge(sprites);
    }

    public static class ElectricSparkProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprite;

        public ElectricSparkProvider(SpriteSet sprites) { this.sprite = sprites; }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            GlowParticle particle = new GlowParticle(level, x, y, z, 0, 0, 0, sprite);
            particle.setColor(1f, 0.9f, 1f);
            particle.setParticleSpeed(xSpeed * 0.25, ySpeed * 0.25, zSpeed * 0.25);
            particle.setLifetime(level.random.nextInt(2) + 2);
            return particle;
        }
    }
}
