// Stand-in for Minecraft's FlameParticle (with its RisingParticle base): a slow rising flame that shrinks as it ages.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Light comes straight from the base particle, without the age-based brightening that Minecraft's
 * flame adds.
 */
public class FlameParticle extends TextureSheetParticle {
    FlameParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.friction = 0.96f;
        this.xd = this.xd * 0.01f + xSpeed;
        this.yd = this.yd * 0.01f + ySpeed;
        this.zd = this.zd * 0.01f + zSpeed;
        this.x += (random.nextFloat() - random.nextFloat()) * 0.05f;
        this.y += (random.nextFloat() - random.nextFloat()) * 0.05f;
        this.z += (random.nextFloat() - random.nextFloat()) * 0.05f;
        this.lifetime = (int) (8.0 / (Math.random() * 0.8 + 0.2)) + 4;
    }

    @Override
    public ParticleRenderType getRenderType() { return ParticleRenderType.PARTICLE_SHEET_OPAQUE; }

    @Override
    public float getQuadSize(float partialTick) {
        float f = (age + partialTick) / lifetime;
        return quadSize * (1f - f * f * 0.5f);
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprite;

        public Provider(SpriteSet sprites) { this.sprite = sprites; }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            FlameParticle particle = new FlameParticle(level, x, y, z, xSpeed, ySpeed, zSpeed);
            particle.pickSprite(sprite);
            return particle;
        }
    }
}
