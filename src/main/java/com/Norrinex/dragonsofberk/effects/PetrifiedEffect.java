package com.Norrinex.dragonsofberk.effects;

import com.Norrinex.dragonsofberk.config.ModConfigs;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Petrified: deals magic damage once per second on the server.
 *
 * Damage comes from the config and scales with the amplifier (amplifier + 1); the
 * target's invulnerability frames are cleared first so the tick always lands.
 */
public class PetrifiedEffect extends MobEffect {

    public PetrifiedEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean applyEffectTick(LivingEntity living, int amplifier) {
        // shouldApplyEffectTickThisTick always returns true, so this runs every tick and the
        // modulo limits damage to one tick in 20. Because it keys off the entity's own age, the
        // first hit can land up to 19 ticks after the effect is applied.
        if (!living.level().isClientSide() && living.tickCount % 20 == 0) {
            float dmg = ModConfigs.damageConfig.flightmareMistDotDamage.get().floatValue() * (amplifier + 1);
            // A configured damage of zero or less skips both the hit and the invulnerability
            // reset. For example, 1.5 at amplifier 1 gives 3.0 per second.
            if (dmg > 0) {
                living.invulnerableTime = 0;
                living.hurt(living.damageSources().magic(), dmg);
            }
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return true;
    }
}
