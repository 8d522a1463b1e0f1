/*
 * A fiery projectile fired by a dragon, flying through its linear-flight base class while spawning
 * lava and flame particles on the client. At spawn it copies the shooting dragon's damage tier and
 * keeps an explosion strength that is reported as a whole number. It skips hits on its own dragon,
 * ignores explosions, and loops a GeckoLib animation held in a per-instance cache.
 */
package com.Norrinex.dragonsofberk.entity.projectile.gronckle;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableProjUser;
import com.Norrinex.dragonsofberk.entity.projectile.abase.BaseLinearFlightProjectile;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class LavaBlob extends BaseLinearFlightProjectile implements GeoEntity {

  private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
  /**
   * Set only by the spawn constructor; instances built with the type-only constructor keep 1.0F.
   */
  private float explosionStrength = 1.0F;

  public LavaBlob(EntityType<LavaBlob> lavaBlob, Level world) {
    super(lavaBlob, world);
  }

  /**
   * Spawn constructor. The blob's damage tier follows the tier of the shooting {@code dragon}.
   */
  public LavaBlob(ADragonBase dragon, Vec3 spawnPos, Vec3 velocity, Level level, float explosionStrength) {
    super(ModEntities.LAVA_BLOB.get(), level);
    this.setPos(spawnPos);
    this.setDeltaMovement(velocity);
    this.setOwner(dragon);
    this.explosionStrength = explosionStrength;
    // Tiers are tested from 1 upward and the first true one wins, so a dragon reporting both tier1
    // and tier3 gets 1; if none is true, or the owner is not a projectile-using dragon, no tier is
    // set here.
    if (dragon instanceof ADragonBaseFlyingRideableProjUser projDragon) {
      if (projDragon.tier1()) {
        this.setDamageTier(1);
      } else if (projDragon.tier2()) {
        this.setDamageTier(2);
      } else if (projDragon.tier3()) {
        this.setDamageTier(3);
      } else if (projDragon.tier4()) {
        this.setDamageTier(4);
      }
    }
  }

  // ----- Visuals -----

  @Override
  public void playParticles() {
    // Each client-side call adds two lava and two flame particles, each offset up to 0.25 blocks
    // on every axis, since (nextDouble() - 0.5) * 0.5 spans -0.25 to just under 0.25, with no
    // velocity.
    if (this.level().isClientSide()) {
      for(int i = 0; i < 2; ++i) {
        this.level().addParticle(ParticleTypes.LAVA,
          this.getX() + (this.random.nextDouble() - 0.5D) * 0.5D,
          this.getY() + (this.random.nextDouble() - 0.5D) * 0.5D,
          this.getZ() + (this.random.nextDouble() - 0.5D) * 0.5D,
          0.0D, 0.0D, 0.0D);
        this.level().addParticle(ParticleTypes.FLAME,
          this.getX() + (this.random.nextDouble() - 0.5D) * 0.5D,
          this.getY() + (this.random.nextDouble() - 0.5D) * 0.5D,
          this.getZ() + (this.random.nextDouble() - 0.5D) * 0.5D,
          0.0D, 0.0D, 0.0D);
      }
    }
  }

  // ----- Hit logic -----

  @Override
  protected boolean canHitEntity(Entity target) {
    // Rejects any target that ADragonBase.resolveHit maps to the inherited dragon field.
    return super.canHitEntity(target) && ADragonBase.resolveHit(target) != dragon;
  }

  @Override
  protected @NotNull ParticleOptions getTrailParticle() {
    return ParticleTypes.LAVA;
  }

  @Override
  protected int threshHoldForDeletion() {
    return 60;
  }

  @Override
  public boolean ignoreExplosion(Explosion explosion) {
    return true;
  }

  @Override
  public float getLightLevelDependentMagicValue() {
    return 0;
  }

  @Override
  protected int impactExplosionStrength() {
    // Casts toward zero: a strength of 2.7F reports 2, and anything below 1.0F reports 0.
    return (int)explosionStrength;
  }

  @Override
  public Explosion explode(ADragonBase dragon, double x, double y, double z, float radius, boolean fire,
                           Level.ExplosionInteraction interaction) {
    return this.safeExplode(dragon, x, y, z, radius, fire, interaction);
  }

  @Override
  public @NotNull EntityType<?> getType() {
    return ModEntities.LAVA_BLOB.get();
  }

  // ----- Animation -----

  @Override
  public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    // One controller with no transition ticks whose predicate always continues, so this code never
    // pauses the animation.
    controllers.add(new AnimationController<>(this, "lava_blob", 0, state -> PlayState.CONTINUE));
  }

  @Override
  public AnimatableInstanceCache getAnimatableInstanceCache() {
    return this.cache;
  }
}
