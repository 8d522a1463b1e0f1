/*
 * Gives each player the dragon book once, on their first login. It records this with a boolean
 * flag in a "PlayerPersisted" compound inside the player's persistent data, and checks that flag
 * on every later login.
 */
package com.Norrinex.dragonsofberk.event;

import com.Norrinex.dragonsofberk.registry.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.GAME)
public class FirstJoinBookHandler {

    private static final String RECEIVED_BOOK_KEY = "dragonsofberk:received_book";

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        CompoundTag persisted = player.getPersistentData();
        // getCompound returns a new empty compound when the key is absent, so the put at the end
        // is what attaches the flag.
        CompoundTag data = persisted.getCompound("PlayerPersisted");

        if (data.getBoolean(RECEIVED_BOOK_KEY)) return;

        ItemStack book = new ItemStack(ModItems.BOOK_OF_DRAGONS.get());
        // placeItemBackInInventory drops the book at the player when there is no room, so a full
        // inventory still gets it.
        player.getInventory().placeItemBackInInventory(book);

        data.putBoolean(RECEIVED_BOOK_KEY, true);
        persisted.put("PlayerPersisted", data);
    }
}
