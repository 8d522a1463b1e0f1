/*
 * Server-side shock effect: applyEffectTick runs every tick because shouldApplyEffectTickThisTick
 * always returns true, and tick-count modulo checks pace it, dealing 2 magic damage every 20 ticks
 * and sending a particle message with the entity id to tracking players every 8 ticks.
 */
package com.Norrinex.dragonsofberk.effects;

import com.Norrinex.dragonsofberk.network.message.MessageShockParticle;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.PacketDistributor;

public class ShockEffect extends MobEffect {

    public ShockEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        if (!livingEntity.level().isClientSide()) {
            // Fire resistance blocks only the damage, not the particle messages.
            if (livingEntity.tickCount % 20 == 0 && !livingEntity.hasEffect(MobEffects.FIRE_RESISTANCE)) {
                livingEntity.hurt(livingEntity.damageSources().magic(), 2);
            }
            if (livingEntity.tickCount % 8 == 0) {
                PacketDistributor.sendToPlayersTrackingEntityAndSelf(livingEntity,
                        new MessageShockParticle(livingEntity.getId()));
            }
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return true;
    }
}
