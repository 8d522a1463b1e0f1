/*
 * Carries a sit or stand request from the dragon GUI to the server. There it applies only to a
 * dragon the sender owns that has no riders. A sit request first tries to send the dragon to a
 * nest, and it falls back to a plain sit only if that attempt reports failure.
 */
package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ClientMessageGuiDragonSit(int entityId, boolean sit) implements CustomPacketPayload {

    public static final Type<ClientMessageGuiDragonSit> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "gui_dragon_sit"));

    /**
     * On the wire this is a 4-byte entity id followed by a one-byte boolean, in the same order as
     * the record components.
     */
    public static final StreamCodec<ByteBuf, ClientMessageGuiDragonSit> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, ClientMessageGuiDragonSit::entityId,
            ByteBufCodecs.BOOL, ClientMessageGuiDragonSit::sit,
            ClientMessageGuiDragonSit::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            // These two guards stop the handler when no player is attached to the context or when
            // the player's level is client-side.
            if (player == null) return;
            if (player.level().isClientSide()) return;
            Entity entity = player.level().getEntity(this.entityId);
            if (entity instanceof ADragonBase dragon) {
                // isVehicle is true while anything rides the dragon, so a ridden dragon cannot be
                // made to sit or stand from the GUI.
                if (dragon.isOwnedBy(player) && !dragon.isVehicle()) {
                    // Sitting on a nest takes precedence over a plain sit.
                    if (this.sit && dragon.tryGoSitOnNest()) return;
                    // This line is reached for every stand request, and for a sit request when
                    // tryGoSitOnNest returned false. For example, sit=true with no nest taken
                    // gives setIsDragonSitting(true).
                    dragon.setIsDragonSitting(this.sit);
                }
            }
        });
    }
}
