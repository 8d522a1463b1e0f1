/*
 * Sets a Stinger's ramming flag from its rider's key state. SteeredDragon runs the change on the
 * game thread, and only when the sender's vehicle is a Stinger that he controls himself. Any other
 * mount, or riding only as a passenger, leaves the message without effect.
 */
package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.entity.base.dragon.stinger.Stinger;
import com.Norrinex.dragonsofberk.network.message.util.SteeredDragon;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The rider of a Stinger holds (or lets go of) the ability key: the Stinger charges at sprint
 * speed and rams what it meets.
 */
public record MessageStingerMovingForRam(boolean moving) implements CustomPacketPayload {

    public static final Type<MessageStingerMovingForRam> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "stinger_moving_for_ram"));

    public static final StreamCodec<ByteBuf, MessageStingerMovingForRam> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, MessageStingerMovingForRam::moving, MessageStingerMovingForRam::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // The flag is stored exactly as sent, so a release message carrying false ends the ram.
        // Nothing here toggles it.
        SteeredDragon.apply(context, Stinger.class, stinger -> stinger.setRamming(moving));
    }
}
