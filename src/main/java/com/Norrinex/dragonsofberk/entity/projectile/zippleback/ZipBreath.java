/*
 * Keeps the beam's flight and per-hit damage but removes burning, brazier lighting and the base
 * hit behaviour. A hit now stops the gas in place and blocks further hits, where the base would
 * have discarded it. The gas then lingers until its lifetime runs out or ignite is called.
 * Ignition damages nearby living entities with a linear falloff, skipping those the dragon spares,
 * and removes the gas.
 */
package com.Norrinex.dragonsofberk.entity.projectile.zippleback;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.projectile.breath_user.firebreaths.FireBreathProjectile;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModParticles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * The Zippleback's gas: the beam of FireBreathProjectile, without fire. Igniting it blows it up.
 */
public class ZipBreath extends FireBreathProjectile {

    /** Reach of the ignition blast, in blocks; its damage falls to 0 there. */
    private static final double BLAST_RADIUS = 5.0D;
    /**
     * Set by settle and never cleared here. It stops the gas from hitting entities after its first
     * strike.
     */
    private boolean settled;

    public ZipBreath(EntityType<? extends ZipBreath> type, Level level) {
        super(type, level);
    }

    public ZipBreath(ADragonBaseFlyingRideable dragonOwner, Vec3 throat, Vec3 dir, Level level) {
        super(ModEntities.ZIP_BREATH.get(), dragonOwner, throat, dir, level);
    }

    @Override
    protected float getBeamTickDamage() {
        // Read from the config on each call.
        return ModConfigs.damageConfig.zipplebackGasBeamTickDamage.get().floatValue();
    }

    /**
     * Left empty so the beam hit adds no fire or other effect on top of its damage.
     */
    @Override
    protected void onBeamHit(LivingEntity entity) {
    }

    @Override
    protected boolean ignitesBraziers() {
        return false;
    }

    /** Gas that strikes something stays there, ignitable, until it thins out. */
    @Override
    protected void onProjectileHitEntity(EntityHitResult result) {
        // Damage runs only on the server, but settle runs on both sides so the client's copy stops
        // moving too. There is no discard, blast or erosion here.
        if (!this.level().isClientSide) hitDirectly(result.getEntity());
        settle();
    }

    @Override
    protected void onProjectileHitBlock(BlockHitResult result) {
        // Skips the base's erosion, blast and discard, so striking a block only stops the gas.
        settle();
    }

    private void settle() {
        this.settled = true;
        // Zeroing the motion keeps the gas at the strike point until it expires or is ignited.
        this.setDeltaMovement(Vec3.ZERO);
    }

    @Override
    protected boolean canHitEntity(@NotNull Entity target) {
        // The settled check comes first, so a stopped cloud never reaches the base's owner and
        // rider checks.
        return !settled && super.canHitEntity(target);
    }

    @Override
    @NotNull
    protected ParticleOptions getTrailParticle() {
        return ModParticles.GAS.get();
    }

    /**
     * The gas-ignition blast: the configured maximum at the gas, falling off to 0 at 5 blocks,
     * sparing the dragon, its riders and the dragons and villagers it spares. The gas is spent.
     */
    public void ignite() {
        Vec3 centre = this.position();
        float max = ModConfigs.damageConfig.zipplebackSynchronizedExplosionMaxDamage.get().floatValue();
        // The search box is grown 5 blocks on every side. Entities in its corners lie beyond 5
        // blocks and end up with no damage.
        for (LivingEntity entity : this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(BLAST_RADIUS))) {
            if (ADragonBase.resolveHit(entity) == this.dragon || (this.dragon != null && this.dragon.hasPassenger(entity))
                    || ADragonBase.areFriendlyDragons(this.dragon, entity) || ADragonBase.sparesVillager(this.dragon, entity)) {
                continue;
            }
            // Distance runs to the nearest point of the entity's box. For example, 2 blocks gives
            // 1 - 2/5 = 0.6, so with a maximum of 10 the entity takes 6. An entity whose box
            // contains the centre takes the full maximum.
            double falloff = 1.0D - Math.sqrt(entity.getBoundingBox().distanceToSqr(centre)) / BLAST_RADIUS;
            // Entities at 5 blocks or more give a falloff of 0 or below and are skipped.
            if (falloff > 0.0D) entity.hurt(this.damageSources().explosion(this, this.dragon), (float) (max * falloff));
        }
        if (this.level() instanceof ServerLevel server) {
            // One explosion particle is sent, and only when the level is a ServerLevel.
            server.sendParticles(ParticleTypes.EXPLOSION, centre.x, centre.y, centre.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        this.playSound(SoundEvents.GENERIC_EXPLODE.value(), 2.0F, 1.0F);
        // The gas is removed once the blast has been applied, so it cannot be ignited twice.
        this.discard();
    }
}
