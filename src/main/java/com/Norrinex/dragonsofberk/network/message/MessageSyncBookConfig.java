/*
 * Ships the server's book data to a client: one map of names to numbers and one map of names to
 * lists of strings. On the game thread both maps go to BookConfigSync.accept, which decides what
 * becomes of them.
 */
package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.config.BookConfigSync;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The server's damage stats and spawn lists, for the Book of Dragons (BookConfigSync).
 */
public record MessageSyncBookConfig(Map<String, Double> stats, Map<String, List<String>> spawns)
        implements CustomPacketPayload {

    public static final Type<MessageSyncBookConfig> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "sync_book_config"));

    // Size caps for the maps and lists.
    private static final int MAX_STATS = 1024;
    private static final int MAX_SPAWN_KEYS = 64;
    private static final int MAX_LINES = 256;

    /**
     * Each cap bounds a count: up to 1024 stat entries, 64 spawn keys and 256 lines under each
     * key. The counts are checked when written and read, so a larger map or list fails the codec
     * instead of reaching the handler. The decoded maps are HashMaps, so entry order is not kept.
     */
    public static final StreamCodec<ByteBuf, MessageSyncBookConfig> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.DOUBLE, MAX_STATS),
            MessageSyncBookConfig::stats,
            ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8,
                    ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list(MAX_LINES)), MAX_SPAWN_KEYS),
            MessageSyncBookConfig::spawns,
            MessageSyncBookConfig::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // The maps are handed over as decoded; no copy is made here.
        context.enqueueWork(() -> BookConfigSync.accept(stats, spawns));
    }
}
