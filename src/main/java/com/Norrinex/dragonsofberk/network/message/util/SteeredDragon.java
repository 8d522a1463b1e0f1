package com.Norrinex.dragonsofberk.network.message.util;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server side of the rider's control messages: the action runs on the game thread, on the dragon
 * of that type that the sender rides and steers, and on nothing else.
 */
public final class SteeredDragon {

    private SteeredDragon() {}

    public static <T extends Mob> void apply(IPayloadContext context, Class<T> type, Consumer<T> action) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            Entity vehicle = player.getVehicle();
            if (type.isInstance(vehicle) && type.cast(vehicle).getControllingPassenger() == player) {
                action.accept(type.cast(vehicle));
            }
        });
    }
}
