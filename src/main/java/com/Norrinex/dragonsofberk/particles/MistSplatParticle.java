/*
 * Client-side particle that draws a flat, full-bright, translucent splat lying in a horizontal
 * plane. The static LIVE map, keyed by packed block coordinates, holds at most one live splat per
 * block position. The Provider computes the key, declines to spawn when a live splat already holds
 * it, and records each new particle. tick and remove drop the entry once that splat dies. Alpha
 * holds at 0.9, then fades to zero over the final FADE ticks of the lifetime.
 */
package com.Norrinex.dragonsofberk.particles;

import com.mojang.blaze3d.vertex.VertexConsumer;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.client.Camera;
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

import org.jetbrains.annotations.Nullable;

public class MistSplatParticle extends TextureSheetParticle {

    /**
     * Default lifetime in ticks, used by the one-argument Provider constructor.
     */
    private static final int LIFE = 150;
    public static final int SPECK_LIFE = 270;
    /**
     * Ticks at the end of life over which alpha falls from 0.9 to 0.
     */
    private static final int FADE = 30;

    // At most one live splat per block position.
    private static final Long2ObjectOpenHashMap<MistSplatParticle> LIVE = new Long2ObjectOpenHashMap<>();

    /**
     * Packed block position under which this splat is stored in LIVE.
     */
    private final long key;
    private final float half;
    private final float spin;

    MistSplatParticle(ClientLevel level, double x, double y, double z, long key, SpriteSet sprites, int life) {
        super(level, x, y, z, 0, 0, 0);
        this.key = key;
        this.zd = 0;
        this.yd = 0;
        this.xd = 0;
        this.gravity = 0.0F;
        this.hasPhysics = false;
        this.lifetime = life;
        // Half the quad's side length, random in [0.32, 0.52), so the splat spans 0.64 to 1.04
        // blocks across.
        this.half = 0.32f + this.random.nextFloat() * 0.2f;
        // Random yaw in [0, 2π) that turns the square about the vertical axis.
        this.spin = this.random.nextFloat() * (float) (Math.PI * 2);
        this.pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        // The identity check leaves a newer splat stored under the same key in place, so only this
        // particle's own entry is cleared.
        if (!this.isAlive() && LIVE.get(key) == this) LIVE.remove(key);
    }

    @Override
    public void remove() {
        super.remove();
        // Clears the entry when the particle is removed outside its own tick, using the same
        // identity check.
        if (LIVE.get(key) == this) LIVE.remove(key);
    }

    @Override
    public void render(VertexConsumer vc, Camera camera, float partialTicks) {
        // Flat horizontal quad, rotated by a random spin around the vertical axis.
        float ox = (float) (this.x - camera.getPosition().x());
        float oy = (float) (this.y - camera.getPosition().y());
        float oz = (float) (this.z - camera.getPosition().z());

        // Remaining life including the partial tick. For example, lifetime 150, age 130 and
        // partialTicks 0 give left 20, t = 20/30 ≈ 0.67 and alpha ≈ 0.6. Any left above 30 clamps
        // t to 1 and alpha to 0.9.
        float left = this.lifetime - (this.age + partialTicks);
        float t = Mth.clamp(left / FADE, 0.0f, 1.0f);
        float a = t * 0.9f;

        // With spin 0, cs = half and sn = 0. The corners then become a (−h, −h), b (+h, −h), c
        // (+h, +h) and d (−h, +h) around the camera-relative centre; other spins rotate that
        // square.
        float cs = Mth.cos(this.spin) * this.half;
        float sn = Mth.sin(this.spin) * this.half;

        float ax = ox - cs + sn, az = oz - sn - cs;
        float bx = ox + cs + sn, bz = oz + sn - cs;
        float cx = ox + cs - sn, cz = oz + sn + cs;
        float dx = ox - cs - sn, dz = oz - sn + cs;
        float u0 = this.getU0();
        float u1 = this.getU1();
        float v0 = this.getV0();
        float v1 = this.getV1();
        // Full brightness ignores the world light at the splat's position.
        int light = LightTexture.FULL_BRIGHT;

        // Emit both windings so the quad shows from above and below.
        v(vc, ax, oy, az, u0, v0, a, light);
        v(vc, dx, oy, dz, u0, v1, a, light);
        v(vc, cx, oy, cz, u1, v1, a, light);
        v(vc, bx, oy, bz, u1, v0, a, light);
        v(vc, bx, oy, bz, u1, v0, a, light);
        v(vc, cx, oy, cz, u1, v1, a, light);
        v(vc, dx, oy, dz, u0, v1, a, light);
        v(vc, ax, oy, az, u0, v0, a, light);
    }

    /**
     * Writes one vertex with the particle's tint and the given alpha and light.
     */
    private void v(VertexConsumer vc, float x, float y, float z, float u, float tv, float alpha, int light) {
        vc.addVertex(x, y, z)
                .setUv(u, tv)
                .setColor(this.rCol, this.gCol, this.bCol, alpha)
                .setLight(light);
    }

    @Override
    public ParticleRenderType getRenderType() {
        // Translucent rendering is needed for the alpha fade to blend with what lies behind.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final int life;

        public Provider(SpriteSet sprites) {
            this(sprites, LIFE);
        }

        /** {@code life} sets how long each splat lingers. */
        public Provider(SpriteSet sprites, int life) {
            this.sprites = sprites;
            this.life = life;
        }

        @Nullable
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            // Only the first entry is checked; if it belongs to another level, the whole map is
            // cleared so entries from a previous level cannot block new spawns.
            if (!LIVE.isEmpty() && LIVE.values().iterator().next().level != level) LIVE.clear();

            // Lowering y by 0.05 keys a splat resting exactly on a block top to the block beneath
            // it; for example, y = 64.0 gives floor(63.95) = 63.
            long key = BlockPos.asLong(Mth.floor(x), Mth.floor(y - 0.05), Mth.floor(z));
            MistSplatParticle live = LIVE.get(key);
            // Returning null spawns nothing, so a second splat on an occupied position is dropped
            // rather than stacked.
            if (live != null && live.isAlive() && live.level == level) return null;

            MistSplatParticle p = new MistSplatParticle(level, x, y, z, key, this.sprites, this.life);
            // Overwrites any entry whose particle is no longer alive.
            LIVE.put(key, p);
            return p;
        }
    }
}
