/*
 * Turns a wing-beat report from a rider's client into a sound that the server plays at the
 * dragon's position. The id is resolved on the game thread. The sound plays only while the sender
 * is aboard that dragon and it is flying.
 */
package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * A wing beat of a flying dragon that its rider's client animates: the server plays the flap for
 * everyone near.
 */
public record MessageDragonFlapSounds(int dragonId) implements CustomPacketPayload {

    public static final Type<MessageDragonFlapSounds> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "dragon_flap_sounds"));

    public static final StreamCodec<ByteBuf, MessageDragonFlapSounds> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, MessageDragonFlapSounds::dragonId, MessageDragonFlapSounds::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            // The id is a network entity id in the sender's own level. An id that matches nothing
            // gives null, which then fails the instanceof test below.
            Entity entity = player.level().getEntity(dragonId);
            // hasPassenger accepts any seat, not only the controlling one, so a second rider's
            // client can trigger the flap as well.
            if (entity instanceof ADragonBaseFlyingRideable dragon && dragon.hasPassenger(player) && dragon.isFlying()) {
                // A null player excludes nobody, so the sender hears the flap too. The pitch is
                // 0.8 plus up to 0.3: a random 0.5 gives 0.95, and the range runs from 0.8 to just
                // under 1.1.
                dragon.level().playSound(null, dragon.getX(), dragon.getY(), dragon.getZ(),
                        SoundEvents.ENDER_DRAGON_FLAP, SoundSource.NEUTRAL, 1.0F, 0.8F + dragon.getRandom().nextFloat() * 0.3F);
            }
        });
    }
}
