package com.Norrinex.dragonsofberk.event;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.registry.ModMobEffects;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.GAME)
public final class StunHandler {

    private StunHandler() {}

    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        LivingEntity living = event.getEntity();
        // Entities without the STUNNED effect jump normally, unless they are dragons under their own stun.
        if (living == null || !living.hasEffect(ModMobEffects.STUNNED)
                && !(living instanceof ADragonBase dragon && dragon.isStunned())) return;

        // Cancel the jump's upward motion; hasImpulse marks the velocity change for syncing.
        living.setDeltaMovement(living.getDeltaMovement().multiply(1.0, 0.0, 1.0));
        living.hasImpulse = true;
    }
}
