package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.entity.base.dragon.speedstinger.SpeedStinger;
import com.Norrinex.dragonsofberk.network.message.util.SteeredDragon;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The rider of a Speed Stinger starts (or ends) a ram run: the stinger charges at sprint speed.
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
        SteeredDragon.apply(context, SpeedStinger.class, stinger -> stinger.setSprintActive(moving));
    }
}
