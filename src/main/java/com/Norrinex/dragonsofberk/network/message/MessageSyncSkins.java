/*
 * Sends the whole dragon skin table from the server to the client as a species-name map. Each
 * entry maps skin indices to skin strings. On the client, the table is passed as one unit to
 * DragonSkinRegistry on the main thread.
 */
package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.config.DragonSkinRegistry;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Pushes the dragon skin table (per species) to the client, where it is handed
 * to {@link DragonSkinRegistry#accept}.
 */
public record MessageSyncSkins(Map<String, Map<Integer, String>> table) implements CustomPacketPayload {

    public static final Type<MessageSyncSkins> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "sync_skins"));

    // Size caps for the nested maps.
    private static final int MAX_SPECIES = 64;
    /**
     * The decoder rejects a map whose announced size is over its cap. That limits a single packet
     * to 64 species with at most 256 skins each, so 16384 entries at most.
     */
    private static final int MAX_SKINS_PER_SPECIES = 256;

    /**
     * This is the inner codec: each entry is a VAR_INT skin index followed by a UTF-8 skin string.
     * Decoding always builds a new HashMap.
     */
    private static final StreamCodec<ByteBuf, Map<Integer, String>> BY_INDEX =
            ByteBufCodecs.map(HashMap::new, ByteBufCodecs.VAR_INT, ByteBufCodecs.STRING_UTF8, MAX_SKINS_PER_SPECIES);

    /**
     * The outer map is keyed by species string and uses BY_INDEX for each value. Both levels are
     * capped, so changing either constant changes what the receiving side will accept.
     */
    public static final StreamCodec<ByteBuf, MessageSyncSkins> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, BY_INDEX, MAX_SPECIES),
            MessageSyncSkins::table, MessageSyncSkins::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // The decoded table is handed over on the main thread rather than the network thread.
        context.enqueueWork(() -> DragonSkinRegistry.accept(table));
    }
}
