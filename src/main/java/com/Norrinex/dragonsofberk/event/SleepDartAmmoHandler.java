/*
 * Lets a player's crossbow load sleep darts. When the game asks which projectile the crossbow will
 * use, a dart found in the hands or inventory replaces the result. If normal crossbow ammo comes
 * first, the game's own choice stands.
 */
package com.Norrinex.dragonsofberk.event;

import com.Norrinex.dragonsofberk.items.SleepDartItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingGetProjectileEvent;

@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.GAME)
public final class SleepDartAmmoHandler {
    private SleepDartAmmoHandler() {}

    @SubscribeEvent
    public static void onGetProjectile(LivingGetProjectileEvent event) {
        // Bows and other weapons keep their normal ammo.
        if (!(event.getProjectileWeaponItemStack().getItem() instanceof CrossbowItem)) return;
        if (!(event.getEntity() instanceof Player player)) return;

        // Held ammo: off-hand is checked first; other held crossbow ammo takes precedence over later darts.
        for (InteractionHand hand : new InteractionHand[]{InteractionHand.OFF_HAND, InteractionHand.MAIN_HAND}) {
            ItemStack held = player.getItemInHand(hand);
            if (isDart(held)) { event.setProjectileItemStack(held); return; }
            // For example, with fireworks in the off hand and a dart in the main hand, the off
            // hand is checked first, so the fireworks win and the dart is ignored.
            if (ProjectileWeaponItem.ARROW_OR_FIREWORK.test(held)) return;
        }

        // Inventory: the first dart is used unless an arrow comes before it.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (isDart(stack)) { event.setProjectileItemStack(stack); return; }
            // Only arrows stop the inventory search: an arrow in slot 3 wins over a dart in slot
            // 10, while fireworks in slot 3 do not.
            if (ProjectileWeaponItem.ARROW_ONLY.test(stack)) return;
        }
    }

    /**
     * Empty stacks are excluded before the item type test.
     */
    private static boolean isDart(ItemStack stack) {
        return !stack.isEmpty() && stack.getItem() instanceof SleepDartItem;
    }
}
