package com.Norrinex.dragonsofberk.event;

import com.Norrinex.dragonsofberk.config.BookConfigSync;
import com.Norrinex.dragonsofberk.network.message.MessageSyncBookConfig;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Sends the book's config stats and spawn lists to a player at login, and again to everyone when
 * the damages or spawns file is reloaded (ModConfigs).
 */
@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.GAME)
public final class BookConfigSyncHandler {

    private BookConfigSyncHandler() {}

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) PacketDistributor.sendToPlayer(player, snapshot());
    }

    /** Resends to every connected player; does nothing without a running server. */
    public static void resyncAllPlayers() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        MessageSyncBookConfig message = snapshot();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) PacketDistributor.sendToPlayer(player, message);
    }

    private static MessageSyncBookConfig snapshot() {
        return new MessageSyncBookConfig(BookConfigSync.snapshotStats(), BookConfigSync.snapshotSpawns());
    }
}
