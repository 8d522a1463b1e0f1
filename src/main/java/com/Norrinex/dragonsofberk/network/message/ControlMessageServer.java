/*
 * Carries all five control flags in one payload, so the server can set a dragon's whole control
 * state at once instead of waiting for each key's own message. The handler goes through
 * SteeredDragon, so it acts only on the sender's mount, only while he is its controlling
 * passenger, and only on the game thread.
 */
package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import com.Norrinex.dragonsofberk.network.message.util.SteeredDragon;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Every held control key at once, sent when a player starts steering a dragon, so the dragon
 * starts from the keys he already holds.
 */
public record ControlMessageServer(boolean up, boolean down, boolean ability, boolean secondAbility, boolean sprint)
        implements CustomPacketPayload {

    public static final Type<ControlMessageServer> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "control_server"));

    /**
     * The five booleans are written and read in exactly this order, so client and server must
     * agree on it. Swapping two lines here would silently cross two flags rather than fail.
     */
    public static final StreamCodec<ByteBuf, ControlMessageServer> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ControlMessageServer::up,
            ByteBufCodecs.BOOL, ControlMessageServer::down,
            ByteBufCodecs.BOOL, ControlMessageServer::ability,
            ByteBufCodecs.BOOL, ControlMessageServer::secondAbility,
            ByteBufCodecs.BOOL, ControlMessageServer::sprint,
            ControlMessageServer::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // ADragonRideableUtility is the widest type accepted here, so the sprint flag reaches
        // every rideable dragon, while the flight flags below need the flying subtype.
        SteeredDragon.apply(context, ADragonRideableUtility.class, dragon -> {
            dragon.setSprintActive(sprint);
            // A rideable dragon that is not a flyer keeps only the sprint flag. Up, down and both
            // ability flags are dropped for it.
            if (dragon instanceof ADragonBaseFlyingRideable flyer) {
                flyer.setIsGoingUp(up);
                flyer.setIsGoingDown(down);
                flyer.setUsingAbility(ability);
                flyer.setUsingSECONDAbility(secondAbility);
            }
        });
    }
}
