// Stand-in for NeoForge's IPayloadContext: only what the mod calls.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sending player on the server side, the local player on the client side. */
    Player player();

    CompletableFuture<Void> enqueueWork(Runnable task);
}
