/*
 * Each tick places the star on a horizontal circle above the live target entity and advances its
 * angle. The star is removed once its lifetime is used up or the target is missing or dead.
 * Position is set directly rather than through velocity, and alpha ramps in and out over two ticks
 * at each end. The Provider forwards its three velocity arguments as target id, starting angle and
 * orbit radius.
 */
package com.Norrinex.dragonsofberk.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stun star that orbits above the target entity's head with a slight bob.
 * The target's entity id arrives in the first velocity argument.
 */
public class StunStarParticle extends TextureSheetParticle {

    /**
     * Over the 11-tick lifetime the angle advances 11 × 0.2 = 2.2 rad, about a third of a turn.
     */
    private static final double ANGULAR_SPEED = 0.2; // rad/tick
    private static final double HEAD_CLEARANCE = 0.32;
    public  static final int    LIFETIME       = 11;

    private final int targetId;
    private       double angle;
    private final double radius;

    protected StunStarParticle(
            ClientLevel level,
            double x, double y, double z,
            double targetId, double startAngle, double radius,
            SpriteSet sprites
    ) {
        super(level, x, y, z);
        // The double is truncated to an int entity id.
        this.targetId = (int) targetId;
        this.angle    = startAngle;
        this.radius   = radius;
        this.lifetime = LIFETIME;
        this.quadSize = 0.17f;
        this.gravity  = 0.0f;
        this.hasPhysics = false;
        this.friction   = 1.0f;
        this.setSize(0.02f, 0.02f);
        this.pickSprite(sprites);
    }

    @Override
    public void tick() {
        // Saving the old position before moving lets rendering interpolate between the previous
        // and the new spot.
        xo = x;
        yo = y;
        zo = z;

        // The post-increment compares the age from before this tick, so removal happens on the
        // tick after age reaches lifetime.
        if (age++ >= lifetime) {
            remove();
            return;
        }

        // The target is looked up by id every tick, so the star follows it as it moves.
        Entity target = level.getEntity(targetId);
        if (target == null || !target.isAlive()) {
            remove();
            return;
        }

        angle += ANGULAR_SPEED;

        // sin(2·angle) makes the bob complete two cycles per orbit, staying within ±0.055 blocks.
        double bob = Math.sin(angle * 2.0) * 0.055;
        double px = target.getX() + Math.cos(angle) * radius;
        // Height is measured from the top of the target's bounding box.
        double py = target.getY() + target.getBbHeight() + HEAD_CLEARANCE + bob;
        double pz = target.getZ() + Math.sin(angle) * radius;
        setPos(px, py, pz);

        // Uses the already incremented age: age 1 gives alpha 0.5, ages 2 to 9 give 1, age 10
        // gives 0.5 and age 11 gives 0.
        float fadeIn  = Math.min(1.0f, age / 2.0f);
        float fadeOut = Math.min(1.0f, (lifetime - age) / 2.0f);
        this.alpha = Math.min(fadeIn, fadeOut);
    }

    @Override
    @NotNull
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public Provider(SpriteSet sprites) { this.sprites = sprites; }

        @Nullable
        @Override
        public Particle createParticle(@NotNull SimpleParticleType type, @NotNull ClientLevel level,
                                       double x, double y, double z,
                                       double targetId, double startAngle, double radius) {
            return new StunStarParticle(level, x, y, z, targetId, startAngle, radius, sprites);
        }
    }
}
