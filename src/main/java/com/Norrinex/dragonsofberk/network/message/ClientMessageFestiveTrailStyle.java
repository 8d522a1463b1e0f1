/*
 * Sends a dragon's entity id and a trail style number from the client to the server. The
 * server-side handler finds the dragon in the sender's level and hands the change to Festive,
 * which decides whether to apply it.
 */
package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.festive.Festive;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Asks the server to set the festive trail style on a dragon within 64 blocks of the sender;
 * the owner check is left to {@link Festive#setTrailStyleByOwner}.
 */
public record ClientMessageFestiveTrailStyle(int entityId, int style) implements CustomPacketPayload {

    public static final Type<ClientMessageFestiveTrailStyle> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "festive_trail_style"));

    /**
     * The entity id is a fixed 4-byte INT and the style is a VAR_INT. The style is not
     * range-checked here, so any int the client sends reaches Festive.
     */
    public static final StreamCodec<ByteBuf, ClientMessageFestiveTrailStyle> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, ClientMessageFestiveTrailStyle::entityId,
            ByteBufCodecs.VAR_INT, ClientMessageFestiveTrailStyle::style,
            ClientMessageFestiveTrailStyle::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // The lookup and the change run on the main server thread through enqueueWork, not on the
        // thread that decoded the packet.
        context.enqueueWork(() -> {
            Player entityPlayer = context.player();
            if (entityPlayer instanceof ServerPlayer player) {
                Entity entity = player.level().getEntity(entityId);
                // If the sender is not a ServerPlayer, the entity is missing or not a dragon, or
                // it is 64 blocks away or more (a squared distance of 4096 or greater), the
                // request is silently ignored.
                if (entity instanceof ADragonBase dragon && player.distanceToSqr(dragon) < 64 * 64) {
                    Festive.setTrailStyleByOwner(player, dragon, style);
                }
            }
        });
    }
}
