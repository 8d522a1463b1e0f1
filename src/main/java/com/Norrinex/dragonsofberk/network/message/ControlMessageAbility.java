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
 * The rider holds (or lets go of) the ability key: a breath dragon breathes, a projectile dragon
 * charges and fires on release. Sent by the client key handler when the key's state
 * changes; acts only on the dragon the sender rides and controls.
 */
public record ControlMessageAbility(boolean down) implements CustomPacketPayload {

    public static final Type<ControlMessageAbility> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "control_ability"));

    public static final StreamCodec<ByteBuf, ControlMessageAbility> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, ControlMessageAbility::down, ControlMessageAbility::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        SteeredDragon.apply(context, ADragonBaseFlyingRideable.class, dragon -> dragon.setUsingAbility(down));
    }
}
