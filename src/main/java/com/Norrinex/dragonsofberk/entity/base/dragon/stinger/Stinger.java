/*
 * Defines the Stinger dragon entity, a flightless rideable dragon. At construction it feeds
 * configured health, armor, bite damage and a speed multiplier into the ground base class. Its two
 * ram damages are the configured values scaled by that same speed multiplier, and breeding yields
 * another Stinger.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.stinger;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseGroundRideable;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForgeMod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Stinger: a flightless, rideable dragon that fights with its jaws, and rams on its rider's ability
 * key (MessageStingerMovingForRam).
 */
public class Stinger extends ADragonBaseGroundRideable implements GeoEntity {

    public Stinger(EntityType<? extends ADragonBaseGroundRideable> type, Level level) {
        super(type, level);
        // Attributes are applied before the health is set, so the Stinger spawns at its configured
        // maximum health.
        applyConfiguredAttributes();
        this.setHealth(this.getMaxHealth());
    }

    @Override
    protected void applyConfiguredAttributes() {
        applyConfiguredAttributes(
                ModConfigs.damageConfig.stingerMaxHealth.get().doubleValue(),
                ModConfigs.damageConfig.stingerArmor.get().doubleValue(),
                ModConfigs.damageConfig.stingerBiteDamage.get().doubleValue(),
                ModConfigs.speedConfig.stingerSpeedMultiplier.get().doubleValue());
    }

    /**
     * Registered defaults: 80 health and 8.0 attack. The configured values replace these per
     * instance in the constructor.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 80.0)
                .add(Attributes.ARMOR, 2.0)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                .add(Attributes.MOVEMENT_SPEED, 0.4)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(NeoForgeMod.SWIM_SPEED, 0.5);
    }

    /** Both ram damages are scaled by the Stinger's speed multiplier. */
    @Override
    protected float ramDamage() {
        // The product is taken in double and then narrowed to float. For example, a configured ram
        // damage of 10 and a multiplier of 1.5 give 15.0.
        return (float) (ModConfigs.damageConfig.stingerRamDamage.get() * ModConfigs.speedConfig.stingerSpeedMultiplier.get());
    }

    @Override
    protected float ramKnockbackDamage() {
        // The knockback damage uses the same scaling. A multiplier of 0 turns both ram damages to
        // 0.
        return (float) (ModConfigs.damageConfig.stingerRamKnockbackDamage.get() * ModConfigs.speedConfig.stingerSpeedMultiplier.get());
    }

    @Override
    protected String clipPrefix() {
        // Prefix the base class puts on clip names for this dragon.
        return "stinger";
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(@NotNull ServerLevel level, @NotNull AgeableMob mate) {
        // The young is always a Stinger. The mate does not affect it, and create may return null.
        return ModEntities.STINGER.get().create(level);
    }
}
