/*
 * Builds the Triple Stryke on the flying breath-user base, with configured stats at spawn and fire
 * damage from the config. Its own attack runs when the second-ability key is released.
 * onSecondAbilityReleased receives the ticks held and chooses the light or heavy sting by the
 * HEAVY_STING_HOLD threshold. It then sweeps every living entity within STING_REACH of its
 * bounding box that passes the filter.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.triple_stryke;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.config.util.ConfigHelper;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableBreathUser;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForgeMod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Triple Stryke: a fire-breathing flyer (FireBreathProjectile) whose tail stings on the
 * second-ability key: a tap is the light sting, a key held a second the heavy one.
 */
public class TripleStryke extends ADragonBaseFlyingRideableBreathUser implements GeoEntity {

    /** Ticks the key must be held for the heavy sting. */
    private static final int HEAVY_STING_HOLD = 20;
    /** Reach of the tail around the body, in blocks. */
    private static final double STING_REACH = 4.0D;
    /** Ticks of poison and weakness a heavy sting leaves. */
    private static final int VENOM_TICKS = 100;

    /**
     * Health is refilled after the configured stats because setHealth clamps to the maximum in
     * force, so the dragon spawns at its configured maximum.
     */
    public TripleStryke(EntityType<? extends ADragonBaseFlyingRideable> type, Level level) {
        super(type, level);
        applyConfiguredAttributes();
        this.setHealth(this.getMaxHealth());
    }

    @Override
    protected void applyConfiguredAttributes() {
        // The arguments go in the order max health, armor, bite damage, speed multiplier.
        applyConfiguredAttributes(
                ModConfigs.damageConfig.tripleStrykeMaxHealth.get().doubleValue(),
                ModConfigs.damageConfig.tripleStrykeArmor.get().doubleValue(),
                ModConfigs.damageConfig.tripleStrykeBiteDamage.get().doubleValue(),
                ModConfigs.speedConfig.tripleStrykeSpeedMultiplier.get().doubleValue());
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Default attributes; the constructor applies the configured values on top of them for
        // each instance.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 140.0)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.MOVEMENT_SPEED, 0.35)
                .add(Attributes.FLYING_SPEED, 0.18)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(NeoForgeMod.SWIM_SPEED, 0.5);
    }

    // ---- breath -------------------------------------------------------------------------------

    @Override
    protected ConfigHelper.ConfigValueListener<Double> breathDamage() {
        return ModConfigs.damageConfig.tripleStrykeFireBreathDamage;
    }

    // ---- stings -------------------------------------------------------------------------------

    /**
     * A pass of the tail over everything within its reach: the light sting knocks it back, the
     * heavy sting poisons and weakens it. The Ender Dragon always takes the heavy sting's damage.
     */
    @Override
    protected void onSecondAbilityReleased(int heldTicks) {
        // The threshold is inclusive: a hold of 19 ticks gives the light sting, and 20 or more
        // gives the heavy one.
        boolean heavy = heldTicks >= HEAVY_STING_HOLD;
        // Both damages are read from the config on each release, so config changes take effect on
        // the next sting.
        float light = ModConfigs.damageConfig.tripleStrykeLightStingDamage.get().floatValue();
        float strong = ModConfigs.damageConfig.tripleStrykeHeavyStingDamage.get().floatValue();
        // The box is the dragon's bounding box grown 4 blocks on every side, so reach is measured
        // from the body's edge rather than its centre. The filter excludes anything resolveHit
        // maps to this dragon, its passengers, dead entities, friendly dragons and villagers that
        // sparesVillager keeps.
        for (LivingEntity entity : this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(STING_REACH),
                e -> ADragonBase.resolveHit(e) != this && !this.hasPassenger(e) && e.isAlive()
                        && !ADragonBase.areFriendlyDragons(this, e) && !ADragonBase.sparesVillager(this, e))) {
            // An Ender Dragon takes the strong damage even on a light sting. When hurt returns
            // false the entity took no damage, and the loop skips its poison, weakness or
            // knockback.
            if (!entity.hurt(this.damageSources().mobAttack(this), heavy || entity instanceof EnderDragon ? strong : light)) continue;
            if (heavy) {
                // Both effects last VENOM_TICKS at the base amplifier, with this dragon as their
                // source.
                entity.addEffect(new MobEffectInstance(MobEffects.POISON, VENOM_TICKS), this);
                entity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, VENOM_TICKS), this);
            } else {
                // Only the light sting knocks back, with strength 1. The x and z passed point from
                // the entity toward the dragon, so the entity is pushed away. A light-stung Ender
                // Dragon gets this push but no venom.
                entity.knockback(1.0D, this.getX() - entity.getX(), this.getZ() - entity.getZ());
            }
        }
    }

    // ---- clips --------------------------------------------------------------------------------

    @Override
    protected String clipPrefix() {
        return "triplestryke";
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(@NotNull ServerLevel level, @NotNull AgeableMob mate) {
        // The offspring is always a fresh Triple Stryke, whatever the mate.
        return ModEntities.TRIPLE_STRYKE.get().create(level);
    }
}
