package com.Norrinex.dragonsofberk.event;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableProjUser;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseGroundRideable;
import com.Norrinex.dragonsofberk.entity.projectile.abase.BaseLinearFlightProjectile;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Friendly-fire gate for dragon damage.
 *
 * <p>Cancels the entire incoming hit at {@link LivingIncomingDamageEvent} when the dragon behind the
 * damage spares the target as a villager or the target is on the dragon's own side (via
 * {@link ADragonBase#isOwnSide}). Otherwise explosion damage from a dragon's linear-flight
 * projectile is scaled by the dragon's explosion damage scale, divided further for shots of
 * projectile-using rideable dragons depending on the target. Runs server-side only.
 */
@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.GAME)
public final class DragonDamageGate {

    private DragonDamageGate() {
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        // Damage is decided on the server, so client-side events pass through unchanged and the
        // gate runs only once per hit.
        if (target.level().isClientSide()) return;

        DamageSource source = event.getSource();
        ADragonBase actor = ADragonBase.dragonOf(source);

        // 1. Spared villagers and own-side targets cancel the entire hit (damage + knockback).
        if (ADragonBase.sparesVillager(actor, target) || ADragonBase.isOwnSide(actor, target)) {
            event.setCanceled(true);
            return;
        }

        // 2. Explosions from a dragon's projectile: apply the dragon's scale, reduced by the target divisor.
        else if (source.is(DamageTypeTags.IS_EXPLOSION)
                && source.getDirectEntity() instanceof BaseLinearFlightProjectile projectile
                && projectile.dragon != null) {
            // Step 2 reads the shooter from the projectile itself, not from actor, and runs only
            // when that field is set.
            float divisor = chargedShotExplosionDivisor(projectile, target);
            // Example: scale 1.5 against a player with divisor 3 gives 0.5, so a 10-point blast
            // deals 5.
            float scale = projectile.dragon.getExplosionDamageScale(projectile) / divisor;
            // A combined factor of exactly 1 leaves the amount untouched instead of rewriting it.
            if (scale != 1.0F) event.setAmount(event.getAmount() * scale);
        }
    }

    /**
     * Divisor for explosion damage of a projectile fired by a projectile-using rideable dragon:
     * 3 against players, 2 against rideable dragons, 1 otherwise and for all other shooters.
     */
    private static float chargedShotExplosionDivisor(BaseLinearFlightProjectile projectile, LivingEntity target) {
        // Other shooters always get divisor 1, so only the dragon's own explosion scale applies to
        // them.
        if (!(projectile.dragon instanceof ADragonBaseFlyingRideableProjUser)) return 1.0F;
        if (target instanceof Player) return 3.0F;
        // Flying and ground rideable dragons share the same divisor of 2.
        if (target instanceof ADragonBaseFlyingRideable || target instanceof ADragonBaseGroundRideable) return 2.0F;
        return 1.0F;
    }
}
