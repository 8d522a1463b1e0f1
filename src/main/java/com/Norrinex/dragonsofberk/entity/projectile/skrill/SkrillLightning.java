/*
 * Reuses the fire beam, overriding its hooks to change the damage per hit, turn off repeated hits,
 * apply a shock effect in place of the base beam's effect, and swap the trail particle.
 */
package com.Norrinex.dragonsofberk.entity.projectile.skrill;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths.FireBreathProjectile;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModMobEffects;
import com.Norrinex.dragonsofberk.registry.ModParticles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * The Skrill's lightning: the beam of FireBreathProjectile, hurting each entity in it once per
 * shot and shocking it instead of setting it alight.
 */
public class SkrillLightning extends FireBreathProjectile {

    public SkrillLightning(EntityType<? extends SkrillLightning> type, Level level) {
        super(type, level);
    }

    public SkrillLightning(ADragonBaseFlyingRideable dragonOwner, Vec3 throat, Vec3 dir, Level level) {
        super(ModEntities.SKRILL_LIGHTNING.get(), dragonOwner, throat, dir, level);
    }

    @Override
    protected float getBeamTickDamage() {
        // Read from the config on each call, so a config change applies to shots already in
        // flight.
        return ModConfigs.damageConfig.skrillLightningBeamTickDamage.get().floatValue();
    }

    @Override
    protected boolean beamHitsEveryTick() {
        // Returning false turns off the base beam's every-tick hits.
        return false;
    }

    @Override
    protected void onBeamHit(LivingEntity entity) {
        // Shock lasts 100 ticks, or 5 seconds at 20 ticks per second. The dragon is credited as
        // its source, and may be null for shots built by the registry.
        entity.addEffect(new MobEffectInstance(ModMobEffects.SHOCK, 100), this.dragon);
    }

    @Override
    @NotNull
    protected ParticleOptions getTrailParticle() {
        // Returns the lightning particle in place of the fire beam's trail.
        return ModParticles.SKRILL_LIGHTNING_PARTICLES.get();
    }
}
