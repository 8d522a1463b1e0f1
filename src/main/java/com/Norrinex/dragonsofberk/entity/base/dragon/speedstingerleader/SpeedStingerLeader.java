/*
 * Defines the pack leader as a Speed Stinger subclass with its own configured stats and offspring.
 * Everything else is inherited. Because SpeedStinger's tick skips the leader search for this type,
 * a leader never joins another pack, while nearby members store its UUID and follow it.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.speedstingerleader;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.speedstinger.SpeedStinger;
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

/**
 * Speed Stinger Leader: the larger head of a Speed Stinger pack. It picks its own targets; the
 * members around it take them over (SpeedStingerPackAI).
 */
public class SpeedStingerLeader extends SpeedStinger {

    public SpeedStingerLeader(EntityType<? extends SpeedStingerLeader> type, Level level) {
        // The parent constructor calls applyConfiguredAttributes, which dispatches to the override
        // below, so leader stats are in place before the parent sets full health.
        super(type, level);
    }

    @Override
    protected void applyConfiguredAttributes() {
        // There is no baby branch here. A baby leader gets the adult leader health, and growing up
        // re-applies the same values.
        applyConfiguredAttributes(
                ModConfigs.damageConfig.speedStingerLeaderMaxHealth.get().doubleValue(),
                ModConfigs.damageConfig.speedStingerLeaderArmor.get().doubleValue(),
                ModConfigs.damageConfig.speedStingerLeaderBiteDamage.get().doubleValue(),
                ModConfigs.speedConfig.speedStingerLeaderSpeedMultiplier.get().doubleValue());
    }

    /**
     * Registered defaults: 60 health and 8.0 attack, against a member's 40 health and 4.0 attack.
     * Speed, follow range and swim speed match a member's.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 60.0)
                .add(Attributes.ARMOR, 0.0)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                .add(Attributes.MOVEMENT_SPEED, 0.45)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(NeoForgeMod.SWIM_SPEED, 0.5);
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(@NotNull ServerLevel level, @NotNull AgeableMob mate) {
        // A leader's young is always another leader. The mate does not affect it.
        return ModEntities.SPEED_STINGER_LEADER.get().create(level);
    }
}
