/*
 * Glow particle that spawns large and shrinks to nothing over a fixed 12-tick life, ignoring
 * collisions. Every tick it re-reads getScale into the quad size and bounding box, so subclasses
 * resize it by overriding getScale.
 */
package com.Norrinex.dragonsofberk.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.GlowParticle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;

public class ABaseScalableGlowParticle<T extends SimpleParticleType> extends GlowParticle {

    protected final SpriteSet spriteSet;

    protected ABaseScalableGlowParticle(ClientLevel level, double xCoord, double yCoord, double zCoord, double xOriginal, double yOriginal, double zOriginal, SpriteSet spriteSet) {
        super(level, xCoord, yCoord, zCoord, xOriginal, yOriginal, zOriginal, spriteSet);
        this.lifetime = 12;
        this.spriteSet = spriteSet;
        this.hasPhysics = false;
        this.alpha = 0F;
        this.setSpriteFromAge(spriteSet);
        this.quadSize = this.getScale();
    }

    @Override
    public float getQuadSize(float scaleFactor) {
        // Age is whole ticks, so the size steps once per tick: age 0 gives 5 times the scale, age
        // 6 of 12 gives 5 - 0.25*5 = 3.75 times, and age 12 gives 0.
        float progress = (float)this.age / (float)this.lifetime;
        return this.quadSize * (5F - progress * progress * 5F);
    }

    @Override
    public void tick() {
        // Removal is checked before advancing, so the last frame shown is at age 11.
        if (this.age >= this.lifetime) {
            this.remove();
        } else {
            super.tick();
            this.setSpriteFromAge(this.spriteSet);
        }
        this.quadSize = this.getScale();
        this.setSize(this.quadSize, this.quadSize); // Keeps the bounding box matching the quad size
    }

    protected float getScale() {
        return 1F; // Subclasses can override this for different scales
    }

    @NotNull
    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_LIT;
    }
}
