package com.Norrinex.dragonsofberk.network.message;

import com.electronwill.nightconfig.toml.TomlFormat;

import io.netty.buffer.ByteBuf;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * <b>MessageConfigRequest</b>
 * [Client->Server] Asks the server for the current COMMON configs of our mod.
 * <p>
 * Wrong-side handling: if the sender is not a server player, the request is a no-op.
 * Security: a player lacking OP permission (level 2) is answered with {@code allowed=false};
 * no config content is ever sent in that case.
 * Fatal errors: none.
 */
public record MessageConfigRequest(int requestId) implements CustomPacketPayload {

    /** Permission level required to read the configs (vanilla gamemaster). */
    public static final int REQUIRED_PERMISSION = 2;

    public static final Type<MessageConfigRequest> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "config_request"));

    /**
     * The requestId is echoed in the snapshot so the client can match each answer to its request.
     */
    public static final StreamCodec<ByteBuf, MessageConfigRequest> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, MessageConfigRequest::requestId,
                    MessageConfigRequest::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            Player sender = context.player();
            // Only a server-side player can be answered; from any other sender the request is
            // ignored.
            if (!(sender instanceof ServerPlayer player)) return;

            if (!player.hasPermissions(REQUIRED_PERMISSION)) {
                // A refusal is still answered, with the same requestId, allowed=false and an empty
                // map.
                PacketDistributor.sendToPlayer(player,
                        new MessageConfigSnapshot(requestId, false, Map.of()));
                return;
            }

            // A LinkedHashMap keeps files in the order ModConfigs lists them.
            Map<String, String> files = new LinkedHashMap<>();
            // Only configs registered under this mod id are included, and only COMMON ones.
            for (ModConfig config : ModConfigs.getModConfigs("dragonsofberk")) {
                if (config.getType() != ModConfig.Type.COMMON) continue;
                // Loaded value may be absent if the config file has not been read yet; skip that file.
                if (config.getLoadedConfig() == null) continue;
                // Each file is written from the loaded in-memory values as TOML, not read from
                // disk. Entries with the same file name overwrite each other.
                files.put(config.getFileName(),
                        TomlFormat.instance().createWriter().writeToString(config.getLoadedConfig().config()));
            }
            PacketDistributor.sendToPlayer(player,
                    new MessageConfigSnapshot(requestId, true, files));
        });
    }
}
