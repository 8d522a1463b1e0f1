package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.network.message.util.ClientPacketHandlerClass;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * <b>MessageShockParticle</b>
 * [Server->Client] Tells the client to spawn shock particles for the given entity.
 * <p>
 * Security: payload carries only the entity id.
 * Handling is delegated to {@link ClientPacketHandlerClass#handleSpawnShockParticles}.
 */
public record MessageShockParticle(int id) implements CustomPacketPayload {

    public static final Type<MessageShockParticle> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "shock_particle"));

    /**
     * The id is a fixed 4-byte int, unlike MessageMistSlime, which uses VAR_INT.
     */
    public static final StreamCodec<ByteBuf, MessageShockParticle> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, MessageShockParticle::id,
                    MessageShockParticle::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // Runs on the client's main thread; the handler receives the whole record.
        context.enqueueWork(() -> ClientPacketHandlerClass.handleSpawnShockParticles(this));
    }
}
