// Stand-in for NeoForge's IPayloadContext: only what the mod calls.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sending player on the server side, the local player on the client side. */
    Player player();

    /** Sends a payload back the way this one came. */
    void reply(CustomPacketPayload payload);

    CompletableFuture<Void> enqueueWork(Runnable task);

    <T> CompletableFuture<T> enqueueWork(Supplier<T> task);
}
