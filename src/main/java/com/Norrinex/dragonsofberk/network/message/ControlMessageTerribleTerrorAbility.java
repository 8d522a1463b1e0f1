/*
 * Turns the breath of the Terrible Terrors perched on the sending player on or off. SteeredDragon
 * does not fit here, because the player is the vehicle and the terrors are his passengers. The
 * handler therefore walks the player's passenger list on the game thread through enqueueWork.
 */
package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.entity.base.dragon.terrible_terror.TerribleTerror;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The ability key, held (or let go) by a player who carries Terrible Terrors perched on him: they
 * breathe while it is held.
 */
public record ControlMessageTerribleTerrorAbility(boolean down) implements CustomPacketPayload {

    public static final Type<ControlMessageTerribleTerrorAbility> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "control_terror_ability"));

    public static final StreamCodec<ByteBuf, ControlMessageTerribleTerrorAbility> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, ControlMessageTerribleTerrorAbility::down,
                    ControlMessageTerribleTerrorAbility::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            // Only a server player has the passenger list that matters here. On any other side the
            // message is ignored.
            if (!(context.player() instanceof ServerPlayer player)) return;
            for (Entity passenger : player.getPassengers()) {
                // The ownership check leaves untouched any terror of another player that sits on
                // him. With no passengers the loop does nothing, and the flag is set as sent
                // rather than toggled.
                if (passenger instanceof TerribleTerror terror && terror.isOwnedBy(player)) terror.setUsingAbility(down);
            }
        });
    }
}
