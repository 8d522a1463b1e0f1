/*
 * Sends three flight-speed doubles from server to client. On arrival they are handed to the
 * client-side holder on the main thread through enqueueWork. The codec's order of climb ratio,
 * descent ratio, then sprint multiplier must match the record's constructor order.
 */
package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.config.FlightSpeedSync;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * <b>MessageSyncFlightSpeed</b>
 * [Server->Client] Sends the three flight-speed values (climb ratio, descent ratio and
 * sprint multiplier) to the client.
 * <p>
 * The received values are handed to {@link FlightSpeedSync#accept} without clamping.
 */
public record MessageSyncFlightSpeed(double climbRatio, double descentRatio, double sprintMultiplier)
        implements CustomPacketPayload {

    public static final Type<MessageSyncFlightSpeed> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "sync_flight_speed"));

    /**
     * Each DOUBLE takes eight bytes, so every payload body is 24 bytes. All three values have the
     * same type, so swapping two entries would mix them up without any decode error.
     */
    public static final StreamCodec<ByteBuf, MessageSyncFlightSpeed> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.DOUBLE, MessageSyncFlightSpeed::climbRatio,
                    ByteBufCodecs.DOUBLE, MessageSyncFlightSpeed::descentRatio,
                    ByteBufCodecs.DOUBLE, MessageSyncFlightSpeed::sprintMultiplier,
                    MessageSyncFlightSpeed::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // The holder is updated on the main thread, not on the network thread that decoded the
        // packet.
        context.enqueueWork(() ->
                FlightSpeedSync.accept(climbRatio, descentRatio, sprintMultiplier));
    }
}
