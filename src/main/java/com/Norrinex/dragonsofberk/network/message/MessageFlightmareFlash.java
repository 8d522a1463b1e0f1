/*
 * Carries a Flightmare flash from the server to the client: a position, an entity id and a power.
 * The record does no work itself. On the game thread it hands itself whole to
 * ClientPacketHandlerClass.handleFlightmareFlash.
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
 * A Flightmare's flash at (x, y, z), with its charge as power, for the client's flash overlay.
 */
public record MessageFlightmareFlash(double x, double y, double z, int dragonId, float power)
        implements CustomPacketPayload {

    public static final Type<MessageFlightmareFlash> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "flightmare_flash"));

    /**
     * On the wire the order is three doubles, a variable-length int and a float, and both sides
     * decode by this order. A field added or moved here has to match the record's constructor
     * order too.
     */
    public static final StreamCodec<ByteBuf, MessageFlightmareFlash> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, MessageFlightmareFlash::x,
            ByteBufCodecs.DOUBLE, MessageFlightmareFlash::y,
            ByteBufCodecs.DOUBLE, MessageFlightmareFlash::z,
            ByteBufCodecs.VAR_INT, MessageFlightmareFlash::dragonId,
            ByteBufCodecs.FLOAT, MessageFlightmareFlash::power,
            MessageFlightmareFlash::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // enqueueWork defers the call to the main thread, away from the network thread the payload
        // arrives on.
        context.enqueueWork(() -> ClientPacketHandlerClass.handleFlightmareFlash(this));
    }
}
