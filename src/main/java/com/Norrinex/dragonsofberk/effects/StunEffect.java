package com.Norrinex.dragonsofberk.effects;

import com.Norrinex.dragonsofberk.network.message.MessageStunStars;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Stun: holds non-player mobs in place on the server and periodically sends a packet
 * carrying the entity id so clients tracking it can show stars above the stunned mob.
 */
public class StunEffect extends MobEffect {

    /** ~2 particle-bursts per second while stunned. */
    private static final int STAR_REFRESH_TICKS = 10;

    public StunEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    // -------------------------------------------------------------------------
    // Visuals
    // -------------------------------------------------------------------------

    /** Ask the server to show the orbiting stars above {@code living}. */
    public static void showStars(LivingEntity living) {
        // Only the server sends the packet; on the client this returns at once, so callers need
        // not check the side first.
        if (living.level().isClientSide()) return;
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(living,
                new MessageStunStars(living.getId()));
    }

    @Override
    public void onEffectStarted(LivingEntity living, int amplifier) {
        // Shows the stars as soon as the effect starts instead of waiting up to 10 ticks for the
        // first periodic refresh.
        showStars(living);
    }

    @Override
    public boolean applyEffectTick(LivingEntity living, int amplifier) {
        if (!living.level().isClientSide() && living.tickCount % STAR_REFRESH_TICKS == 0) {
            showStars(living);
        }
        // Server-side freeze for non-player mobs: clear horizontal motion, speed,
        // movement input and jumping every tick while the effect is active.
        if (!living.level().isClientSide() && !(living instanceof Player)) {
            living.setDeltaMovement(living.getDeltaMovement().multiply(0.0, 1.0, 0.0)); // keep gravity, drop horizontal drift
            living.setSpeed(0.0F);
            living.xxa = 0.0F;
            living.zza = 0.0F;
            living.setJumping(false);
        }
        return true;
    }

    /**
     * Returning true makes applyEffectTick run every tick. The freeze depends on that, because the
     * mob's own AI sets speed and movement input again each tick.
     */
    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return true;
    }
}
