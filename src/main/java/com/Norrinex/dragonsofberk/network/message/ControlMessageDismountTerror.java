package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.entity.base.dragon.terrible_terror.TerribleTerror;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * <b>ControlMessageDismountTerror</b>
 * [Client->Server] Player requests dismount of the last Terrible Terror perched on them.
 * <p>
 * Security: the player must be non-null; the {@link TerribleTerror#dismountPerch}
 * call performs the actual perch handling.
 * Fatal errors: none - a missing player skips handling silently.
 */
public record ControlMessageDismountTerror() implements CustomPacketPayload {

    public static final Type<ControlMessageDismountTerror> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "dismount_terror"));

    /**
     * Carries no fields, so nothing is written and decoding always yields this one instance.
     */
    public static final StreamCodec<ByteBuf, ControlMessageDismountTerror> STREAM_CODEC =
            StreamCodec.unit(new ControlMessageDismountTerror());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            if (player == null) return;

            // Works on a copy, so changes to the passenger list made by dismounting do not disturb
            // the loop.
            List<Entity> passengers = new ArrayList<>(player.getPassengers());
            // Walks from the end, so the most recently added Terror is the one dismounted. The
            // break leaves any other Terrors perched.
            for (int i = passengers.size() - 1; i >= 0; i--) {
                Object passenger = passengers.get(i);
                if (passenger instanceof TerribleTerror tt) {
                    tt.dismountPerch(player);
                    break;
                }
            }
        });
    }
}
