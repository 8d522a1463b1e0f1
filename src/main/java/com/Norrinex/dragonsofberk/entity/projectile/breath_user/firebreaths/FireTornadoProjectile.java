package com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModParticles;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Spiral variant of the fire beam. It takes its damage from the stormcutter setting. This
 * playParticles fully replaces the parent's, so the parent's Deathgripper skip does not apply
 * here.
 */
public class FireTornadoProjectile extends FireBreathProjectile {

    // ---- visual tuning -------------------------------------------------
    // Cone: narrow at the muzzle, widening toward the impact.
    private static final double RADIUS_AT_MUZZLE = 0.6;
    private static final double RADIUS_AT_TIP = 1.5;
    // Helical twist along the beam, in radians per block.
    private static final double TWIST_PER_BLOCK = 1.2;
    // Rotation speed over time, in radians per game tick: one full turn
    // every ~18 ticks.
    private static final double SPIN_PER_TICK = 0.35;
    // Number of intertwined flame strands.
    private static final int STRANDS = 3;
    // Sideways bow of the column, growing with the square of the distance
    // fraction.
    private static final double BOW = 0.5;
    // Flame dots: each strand is sampled densely along the length but only
    // BAND_ON of every BAND_PERIOD samples are lit, shifted by BAND_STAGGER
    // per strand. JITTER is the random scatter per particle.
    private static final double JITTER = 0.05;
    private static final int BAND_PERIOD = 9;  // band spacing in samples
    private static final int BAND_ON = 2;      // lit samples per band
    private static final int BAND_STAGGER = 2; // index shift per strand
    // Only the last WINDOW_BLOCKS of the beam, toward the tip, are drawn.
    private static final double WINDOW_BLOCKS = 16.0;
    // Samples per block along the beam.
    private static final int SAMPLES_PER_BLOCK = 2;

    public FireTornadoProjectile(EntityType<? extends FireBreathProjectile> type, Level level) {
        super(type, level);
    }

    public FireTornadoProjectile(ADragonBaseFlyingRideable dragonOwner, Vec3 throat, Vec3 end, Level level) {
        super(ModEntities.FIRE_TORNADO_PROJ.get(), dragonOwner, throat, end, level);
    }

    @Override
    protected float getBeamTickDamage() {
        return ModConfigs.damageConfig.stormcutterFireBreathBeamTickDamage.get().floatValue();
    }

    @Override
    public void playParticles() {
        Vec3 origin = getEffectiveStart();
        if (origin == null) {
            return;
        }
        Vec3 tip = this.position();
        double dist = origin.distanceTo(tip);
        if (dist < 0.2) {
            return;
        }
        Vec3 dir = tip.subtract(origin).normalize();
        // Visible tip at the front of the hitbox (position() is the hitbox centre).
        double halfDepth = this.getBbWidth() * 0.5;
        tip = tip.add(dir.scale(halfDepth));
        dist += halfDepth;

        // Build a stable frame perpendicular to the beam direction.
        Vec3 ref = Math.abs(dir.y) > 0.99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 u = dir.cross(ref).normalize();
        // Already unit length, because dir and u are orthonormal.
        Vec3 v = dir.cross(u);

        // Tied to world game time, so every tornado beam spins in step.
        double spinPhase = SPIN_PER_TICK * this.level().getGameTime();
        int steps = Math.max(1, (int) Math.ceil(dist * SAMPLES_PER_BLOCK));
        // At dist 20 there are 40 steps and the loop starts at step 8. Only the last 32 samples,
        // the last 16 blocks, are drawn. frac still spans the whole beam.
        int firstStep = Math.max(0, steps - (int) Math.ceil(WINDOW_BLOCKS * SAMPLES_PER_BLOCK));
        for (int i = firstStep; i <= steps; i++) {
            double frac = (double) i / (double) steps;
            double along = frac * dist;
            // Radius grows quadratically, from 0.6 at the muzzle to 1.5 at the tip.
            double radius = RADIUS_AT_MUZZLE + (RADIUS_AT_TIP - RADIUS_AT_MUZZLE) * frac * frac;
            double bow = BOW * frac * frac;  // sideways offset along v
            double ax = origin.x + (tip.x - origin.x) * frac + v.x * bow;
            double ay = origin.y + (tip.y - origin.y) * frac + v.y * bow;
            double az = origin.z + (tip.z - origin.z) * frac + v.z * bow;
            // Flame size shrinks toward the tip.
            float sizeHint = 1.5F - (float) frac * 1.5F;
            for (int strand = 0; strand < STRANDS; strand++) {
                // Only lit band samples spawn a flame.
                if ((i + strand * BAND_STAGGER) % BAND_PERIOD >= BAND_ON) {
                    continue;
                }
                // The three strands are set 120 degrees apart.
                double theta = TWIST_PER_BLOCK * along + spinPhase + 2.0 * Math.PI * strand / STRANDS;
                double c = Math.cos(theta) * radius;
                double s = Math.sin(theta) * radius;
                double px = ax + u.x * c + v.x * s + (random.nextDouble() - random.nextDouble()) * JITTER;
                double py = ay + u.y * c + v.y * s + (random.nextDouble() - random.nextDouble()) * JITTER;
                double pz = az + u.z * c + v.z * s + (random.nextDouble() - random.nextDouble()) * JITTER;
                this.level().addAlwaysVisibleParticle(ModParticles.FLAME.get(), true, px, py, pz, sizeHint, 0, 0);
            }
        }
        if ((this.tickCount % 5) == 0) {
            this.level().addAlwaysVisibleParticle(ParticleTypes.SMOKE, true,
                    tip.x + (random.nextDouble() - 0.5) * 0.5, tip.y + (random.nextDouble() - 0.5) * 0.5, tip.z + (random.nextDouble() - 0.5) * 0.5,
                    0.2 * (random.nextFloat() - 0.5F), 0.2 * (random.nextFloat() - 0.5F), 0.2 * (random.nextFloat() - 0.5F));
        }
    }
}
