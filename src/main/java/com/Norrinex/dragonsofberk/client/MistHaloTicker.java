/*
 * Each client tick, this spawns halo, arc and spark particles around every entity that
 * MistSlimeStore reports as having a live episode. Nothing spawns without a level, while paused,
 * or when particles are set to minimal. Rates depend on the episode level, are doubled for
 * dragons, and are multiplied by the episode's pop-in/fade-out scale.
 */
package com.Norrinex.dragonsofberk.client;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.registry.ModParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Spawns the mist particles around slimed entities while their episode lasts.
 * Dragons get twice the rate; the camera entity in first person gets none.
 */
@EventBusSubscriber(modid = "dragonsofberk", value = Dist.CLIENT)
public final class MistHaloTicker {

    /** Expected halo puffs per tick at level 0/1/2. */
    private static final float[] PUFFS  = {0.35F, 0.6F, 0.9F};
    /** Chance of an arc per tick at level 0/1/2. */
    private static final float[] ARCS   = {0.12F, 0.2F, 0.3F};

    private MistHaloTicker() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.isPaused()) return;
        if (mc.options.particles().get() == ParticleStatus.MINIMAL) return;

        RandomSource rnd = mc.level.getRandom();
        MistSlimeStore.forEachLive(mc.level, (entity, ep) -> {
            if (entity.isInvisible()) return;
            // The camera entity is skipped only in first person; in third person it still gets
            // particles.
            if (entity == mc.getCameraEntity() && mc.options.getCameraType().isFirstPerson()) return;
            // Partial tick 0 suits tick-rate spawning; on an episode's first tick the age is 0, so
            // the scale and every rate are 0.
            float scale = MistSlimeStore.scale(ep, entity, 0.0F);
            // apply clamps the level to 0..2, which keeps it inside the three-entry rate arrays.
            int lvl = ep.level();
            float k = (entity instanceof ADragonBase ? 2.0F : 1.0F) * scale;
            // Offsets span ±halfW, slightly past the bounding box's half width.
            double halfW = entity.getBbWidth() * 0.55;
            double height = entity.getBbHeight();

            // Whole puffs always spawn; the fractional rest spawns by chance.
            float puff = PUFFS[lvl] * k;
            // Dragon at level 2, full scale: puff = 0.9 × 2 = 1.8, so one puff always spawns, a
            // second with chance 0.8, then -0.2 ends the loop.
            for (; puff > 0 && (puff >= 1 || rnd.nextFloat() < puff); puff -= 1) {
                mc.level.addParticle(ModParticles.MIST_HALO.get(),
                        entity.getX() + (rnd.nextDouble() * 2 - 1) * halfW,
                        entity.getY() + rnd.nextDouble() * height,
                        entity.getZ() + (rnd.nextDouble() * 2 - 1) * halfW,
                        (rnd.nextDouble() - 0.5) * 0.02, 0.005, (rnd.nextDouble() - 0.5) * 0.02);
            }
            if (rnd.nextFloat() < ARCS[lvl] * k) {
                mc.level.addParticle(ModParticles.MIST_ARC.get(),
                        entity.getX() + (rnd.nextDouble() * 2 - 1) * halfW * 0.8,
                        entity.getY() + rnd.nextDouble() * height,
                        entity.getZ() + (rnd.nextDouble() * 2 - 1) * halfW * 0.8, 0, 0, 0);
            }
            // The spark chance does not depend on the level: 0.25 × k, so 0.5 for a dragon at full
            // scale.
            if (rnd.nextFloat() < 0.25F * k) {
                mc.level.addParticle(ModParticles.MIST_SPARK.get(),
                        entity.getX() + (rnd.nextDouble() * 2 - 1) * halfW,
                        entity.getY() + rnd.nextDouble() * height,
                        entity.getZ() + (rnd.nextDouble() * 2 - 1) * halfW, 0, 0.01, 0);
            }
        });
    }
}
