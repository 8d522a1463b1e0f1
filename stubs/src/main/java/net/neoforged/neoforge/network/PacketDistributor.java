// Stand-in for NeoForge's PacketDistributor: only what the mod calls.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    /** Every player within this many blocks of an entity tracks it. */
    private static final double TRACKING_RANGE = 128.0;

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NetworkRegistry.sendToServer(payload);
        for (CustomPacketPayload p : payloads) NetworkRegistry.sendToServer(p);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(List.of(player), payload, payloads);
    }

    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(tracking(entity, false), payload, payloads);
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(tracking(entity, true), payload, payloads);
    }

    /**
     * Here a tracker is any other player in the same level closer than 128 blocks. NeoForge
     * instead broadcasts through the server's chunk map, so its range depends on the entity type's
     * tracking settings.
     */
    private static List<ServerPlayer> tracking(Entity entity, boolean self) {
        if (!(entity.level() instanceof ServerLevel level)) throw new IllegalStateException("Cannot send clientbound payloads on the client");
        Set<ServerPlayer> out = new LinkedHashSet<>();
        if (self && entity instanceof ServerPlayer sp) out.add(sp);
        for (ServerPlayer p : playersIn(level)) {
            if (p != entity && p.distanceToSqr(entity) < TRACKING_RANGE * TRACKING_RANGE) out.add(p);
        }
        return new ArrayList<>(out);
    }

    private static List<ServerPlayer> playersIn(ServerLevel level) {
        return new ArrayList<>(level.players());
    }

    private static void send(List<ServerPlayer> players, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : players) {
            NetworkRegistry.sendToPlayer(player, payload);
            for (CustomPacketPayload p : payloads) NetworkRegistry.sendToPlayer(player, p);
        }
    }
}
