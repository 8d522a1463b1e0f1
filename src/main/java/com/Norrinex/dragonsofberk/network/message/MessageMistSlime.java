/*
 * Carries one entity's mist-slime duration and level from server to client. The three ints are
 * written in declaration order, and on arrival the whole record is passed to the client handler.
 * enqueueWork makes that handler run on the main thread rather than the network thread.
 */
package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.network.message.util.ClientPacketHandlerClass;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * <b>MessageMistSlime</b>
 * [Server->Client] Replicates server-decided mist-slime state (duration in ticks and level) on the client.
 * <p>
 * Handling is delegated to {@link ClientPacketHandlerClass#handleMistSlime}.
 */
public record MessageMistSlime(int entityId, int ticks, int level) implements CustomPacketPayload {

    public static final Type<MessageMistSlime> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "mist_slime"));

    /**
     * Field order here sets the byte order: entityId, then ticks, then level. VAR_INT keeps small
     * values to one or two bytes, but any negative value takes five.
     */
    public static final StreamCodec<ByteBuf, MessageMistSlime> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, MessageMistSlime::entityId,
                    ByteBufCodecs.VAR_INT, MessageMistSlime::ticks,
                    ByteBufCodecs.VAR_INT, MessageMistSlime::level,
                    MessageMistSlime::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // Passing this record rather than separate fields gives the handler all three values in
        // one argument.
        context.enqueueWork(() -> ClientPacketHandlerClass.handleMistSlime(this));
    }
}
