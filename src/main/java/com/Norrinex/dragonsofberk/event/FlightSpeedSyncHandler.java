/*
 * At each login, sends the server's configured flight climb ratio, descent ratio and sprint
 * multiplier to that player in one packet.
 */
package com.Norrinex.dragonsofberk.event;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.network.message.MessageSyncFlightSpeed;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "dragonsofberk", bus = EventBusSubscriber.Bus.GAME)
public final class FlightSpeedSyncHandler {

    private FlightSpeedSyncHandler() {}

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The values are read when the player logs in; this class sends nothing after a later
        // config change.
        PacketDistributor.sendToPlayer(player, new MessageSyncFlightSpeed(
                ModConfigs.speedConfig.flightClimbSpeedRatio.get(),
                ModConfigs.speedConfig.flightDescentSpeedRatio.get(),
                ModConfigs.speedConfig.flightSprintMultiplier.get()));
    }
}
