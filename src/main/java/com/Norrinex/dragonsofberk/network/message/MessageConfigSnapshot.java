package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.config.ConfigSnapshotInbox;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * <b>MessageConfigSnapshot</b>
 * [Server->Client] Sent as a direct answer to {@link MessageConfigRequest} with the current
 * COMMON config files as raw TOML, keyed by file name.
 * <p>
 * The received snapshot is handed to {@link ConfigSnapshotInbox}.
 */
public record MessageConfigSnapshot(int requestId, boolean allowed, Map<String, String> files)
        implements CustomPacketPayload {

    /** Upper bound on a single config file content. */
    private static final int MAX_FILE_CHARS = 1 << 18;

    public static final Type<MessageConfigSnapshot> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "config_snapshot"));

    /**
     * Caps the map at 32 entries, keys at 256 chars and values at MAX_FILE_CHARS (262,144).
     * Anything larger makes the codec fail rather than truncate.
     */
    public static final StreamCodec<ByteBuf, MessageConfigSnapshot> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, MessageConfigSnapshot::requestId,
                    ByteBufCodecs.BOOL, MessageConfigSnapshot::allowed,
                    ByteBufCodecs.map(HashMap::new,
                            ByteBufCodecs.stringUtf8(256),
                            ByteBufCodecs.stringUtf8(MAX_FILE_CHARS),
                            32),
                    MessageConfigSnapshot::files,
                    MessageConfigSnapshot::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // Runs on the main thread; requestId lets the inbox reader match the snapshot to its
        // request.
        context.enqueueWork(() ->
                ConfigSnapshotInbox.put(new ConfigSnapshotInbox.Snapshot(requestId, allowed, files)));
    }
}
