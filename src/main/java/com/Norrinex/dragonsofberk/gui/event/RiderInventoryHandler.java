/*
 * Redirects the client's inventory key while riding. When the vanilla inventory screen is about to
 * open and the local player is the controlling rider of a utility dragon, it cancels that screen
 * and sends the dragon's entity id to the server in a message. Other passengers, other vehicles
 * and players on foot get the normal inventory.
 */
package com.Norrinex.dragonsofberk.gui.event;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import com.Norrinex.dragonsofberk.network.message.ClientMessageGuiDragon;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Registered automatically on the game event bus, client side only, so nothing has to call a
 * register method.
 */
@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class RiderInventoryHandler {

    @SubscribeEvent
    public static void onOpenInventory(ScreenEvent.Opening event) {
        if (!(event.getNewScreen() instanceof InventoryScreen)) return;

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;

        if (player == null || !player.isPassenger()) return;
        // The controlling rider opens the dragon's inventory instead of the player's.
        if (player.getVehicle() instanceof ADragonRideableUtility dragon) {
            // A passenger who is not steering falls through and sees their own inventory.
            if (dragon.getControllingPassenger() != player) return;
            event.setCanceled(true);
            // The message carries only the dragon's entity id, and the empty array adds no further
            // payloads.
            PacketDistributor.sendToServer(new ClientMessageGuiDragon(dragon.getId()), new CustomPacketPayload[0]);
        }
    }
}
