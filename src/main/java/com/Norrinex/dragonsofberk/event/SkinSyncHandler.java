package com.Norrinex.dragonsofberk.event;

import com.Norrinex.dragonsofberk.config.DragonSkinRegistry;
import com.Norrinex.dragonsofberk.network.message.MessageSyncSkins;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Sends the custom skin table to a player at login, and again to everyone when the skins file is
 * reloaded (ModConfigs).
 */
@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.GAME)
public final class SkinSyncHandler {

    private SkinSyncHandler() {}

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PacketDistributor.sendToPlayer(player, new MessageSyncSkins(DragonSkinRegistry.snapshotForClient()));
        }
    }

    /** Resends to every connected player; does nothing without a running server. */
    public static void resyncAllPlayers() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        MessageSyncSkins message = new MessageSyncSkins(DragonSkinRegistry.snapshotForClient());
        for (ServerPlayer player : server.getPlayerList().getPlayers()) PacketDistributor.sendToPlayer(player, message);
    }
}
