package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.network.message.util.ClientPacketHandlerClass;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * <b>MessageStunStars</b>
 * [Server->Client] Tells the client to spawn stun stars for the given entity.
 * <p>
 * Security: payload carries only the entity id.
 * Handling is delegated to {@link ClientPacketHandlerClass#handleSpawnStunStars}.
 */
public record MessageStunStars(int id) implements CustomPacketPayload {

    public static final Type<MessageStunStars> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "stun_stars"));

    /**
     * The entity id is encoded as a fixed 4-byte int.
     */
    public static final StreamCodec<ByteBuf, MessageStunStars> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, MessageStunStars::id,
                    MessageStunStars::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // Runs on the client's main thread; the handler receives the whole record.
        context.enqueueWork(() -> ClientPacketHandlerClass.handleSpawnStunStars(this));
    }
}
