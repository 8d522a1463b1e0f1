/*
 * Sends a dragon's entity id, an accessory index and an on/off flag from the client to the server.
 * On the server, the handler finds the dragon in the sender's level and passes the request to
 * Festive.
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
 * Asks the server to toggle a festive accessory on a dragon within 64 blocks of the sender;
 * the owner check is left to {@link Festive#equipByOwner}.
 */
public record ClientMessageFestiveEquip(int entityId, int accessory, boolean on) implements CustomPacketPayload {

    public static final Type<ClientMessageFestiveEquip> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "festive_equip"));

    /**
     * The entity id is written as a fixed 4-byte INT, while the accessory uses VAR_INT, which
     * takes one byte for 0 to 127. The field order here must match the record's constructor order.
     */
    public static final StreamCodec<ByteBuf, ClientMessageFestiveEquip> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, ClientMessageFestiveEquip::entityId,
            ByteBufCodecs.VAR_INT, ClientMessageFestiveEquip::accessory,
            ByteBufCodecs.BOOL, ClientMessageFestiveEquip::on,
            ClientMessageFestiveEquip::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // The work is queued so that the entity lookup and the change happen on the main server
        // thread, not the network thread.
        context.enqueueWork(() -> {
            Player entityPlayer = context.player();
            if (entityPlayer instanceof ServerPlayer player) {
                Entity entity = player.level().getEntity(entityId);
                // getEntity gives null for an unknown id, and null fails the instanceof test.
                // Squared distance avoids a square root: at exactly 64 blocks the value is 4096,
                // which is not below 64*64, so the request is dropped.
                if (entity instanceof ADragonBase dragon && player.distanceToSqr(dragon) < 64 * 64) {
                    Festive.equipByOwner(player, dragon, accessory, on);
                }
            }
        });
    }
}
