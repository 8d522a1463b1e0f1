package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.network.message.util.SteeredDragon;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The rider pressed the grab key: the dragon grabs the entity below it, or lets go of the one it
 * holds. Sent by the client key handler when the key's state
 * changes; acts only on the dragon the sender rides and controls.
 */
public record ControlMessageGrab(boolean down) implements CustomPacketPayload {

    public static final Type<ControlMessageGrab> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "control_grab"));

    public static final StreamCodec<ByteBuf, ControlMessageGrab> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, ControlMessageGrab::down, ControlMessageGrab::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        SteeredDragon.apply(context, ADragonBaseFlyingRideable.class, dragon -> {
            if (!down) return;
            if (dragon.isGrabbing()) dragon.releaseGrabbedEntity(false);
            else dragon.tryGrab();
        });
    }
}
