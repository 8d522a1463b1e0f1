/*
 * An arrow-based dart that stuns rather than only wounds. After the inherited arrow hit handling
 * runs, it applies its effect only if the target recorded a new damage source coming directly from
 * this dart: dragons handle the dart themselves, players are stunned and slowed, other mobs are
 * stunned, and tagged types are skipped. Damage and durations come from the damage config.
 */
package com.Norrinex.dragonsofberk.entity.projectile.other.sleep_dart;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.config.configs.DragonDamageConfig;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.Norrinex.dragonsofberk.registry.ModItems;
import com.Norrinex.dragonsofberk.registry.ModMobEffects;
import com.Norrinex.dragonsofberk.registry.ModTags;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class SleepDartEntity extends AbstractArrow {

  private static final DustParticleOptions VENOM_DUST = new DustParticleOptions(new Vector3f(0.55F, 0.20F, 0.75F), 1.0F);

  public SleepDartEntity(EntityType<? extends SleepDartEntity> type, Level level) {
    super(type, level);
  }

  public SleepDartEntity(Level level, LivingEntity shooter, ItemStack ammo, @Nullable ItemStack weapon) {
    super(ModEntities.SLEEP_DART.get(), shooter, level, ammo, weapon);
    // Both spawn constructors read the base damage from config; the type-only constructor keeps
    // the superclass default.
    this.setBaseDamage(ModConfigs.damageConfig.sleepDartDamage.get());
  }

  public SleepDartEntity(Level level, double x, double y, double z, ItemStack ammo) {
    super(ModEntities.SLEEP_DART.get(), x, y, z, level, ammo, null);
    this.setBaseDamage(ModConfigs.damageConfig.sleepDartDamage.get());
  }

  @Override
  protected @NotNull ItemStack getDefaultPickupItem() {
    return new ItemStack(ModItems.SLEEP_DART.get());
  }

  @Override
  protected void onHitEntity(@NotNull EntityHitResult hit) {
    // The last damage source is captured before super.onHitEntity applies the arrow damage,
    // because the check below needs the value from before the hit.
    Entity directTarget = ADragonBase.resolveHit(hit.getEntity());

    // Last damage source before the hit, to tell whether the dart's own hit landed.
    DamageSource prior = (directTarget instanceof LivingEntity le2) ? le2.getLastDamageSource() : null;

    super.onHitEntity(hit);

    if (this.level().isClientSide() || !(directTarget instanceof LivingEntity target) || !target.isAlive()) {
      return;
    }

    // Only envenom when a new damage source from this dart was recorded.
    DamageSource after = target.getLastDamageSource();
    // A reference comparison: a hit that recorded no new damage leaves the source null or
    // unchanged, and a source from another direct entity also fails, so no effect is applied.
    if (after == null || after == prior || after.getDirectEntity() != this) {
      return;
    }

    envenom(target);
  }

  private void envenom(LivingEntity target) {
    if (target.getType().is(ModTags.EntityTypes.SLEEP_DART_IMMUNE)) {
      return;
    }

    if (target instanceof ADragonBase dragon) {
      dragon.receiveSleepDart(this.getOwner());
      return;
    }

    DragonDamageConfig cfg = ModConfigs.damageConfig;
    if (target instanceof Player) {
      // Durations are configured in seconds and multiplied by 20 ticks, so 3 seconds gives 60;
      // slowness uses amplifier 1, which is level II, while stun uses amplifier 0.
      target.addEffect(new MobEffectInstance(
        ModMobEffects.STUNNED, 20 * cfg.sleepDartPlayerStunSeconds.get(), 0), this.getEffectSource());
      target.addEffect(new MobEffectInstance(
        MobEffects.MOVEMENT_SLOWDOWN, 20 * cfg.sleepDartPlayerSlownessSeconds.get(), 1), this.getEffectSource());
    } else {
      target.addEffect(new MobEffectInstance(
        ModMobEffects.STUNNED, 20 * cfg.sleepDartMobStunSeconds.get(), 0), this.getEffectSource());
    }

    // Eight puffs centred at 60% of the target's height, spread by 30% of its width sideways and
    // 25% of its height vertically.
    if (this.level() instanceof ServerLevel serverLevel) {
      serverLevel.sendParticles(VENOM_DUST,
        target.getX(), target.getY() + target.getBbHeight() * 0.6, target.getZ(),
        8, target.getBbWidth() * 0.3, target.getBbHeight() * 0.25, target.getBbWidth() * 0.3, 0.02);
    }
  }

  @Override
  public void tick() {
    super.tick();

    // Client-side flight trail: venom puffs every other tick, only while airborne.
    if (this.level().isClientSide() && !this.inGround && this.tickCount > 1 && this.tickCount % 2 == 0) {
      // The tickCount > 1 test skips the first tick, so puffs start at tick 2 and fall on every
      // even tick after that.
      this.level().addParticle(VENOM_DUST, this.getX(), this.getY(), this.getZ(), 0.0, 0.0, 0.0);
    }
  }
}
