// Stand-in for NeoForge's NetworkRegistry: the registered payloads and their delivery inside one JVM.
package net.neoforged.neoforge.network.registration;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Payloads are encoded when sent, queued, and decoded and handled when the host flushes the queue
 * (serverbound before each server tick, clientbound after it).
 */
public final class NetworkRegistry {
    private static final Logger LOGGER = LoggerFactory.getLogger(NetworkRegistry.class);
    private static final Map<ResourceLocation, Registration<?>> REGISTRATIONS = new LinkedHashMap<>();
    private static final Deque<Runnable> SERVERBOUND = new ArrayDeque<>();
    private static final Deque<Runnable> CLIENTBOUND = new ArrayDeque<>();
    private static Supplier<RegistryAccess> registryAccess = () -> null;
    private static ServerPlayer localServerPlayer;
    private static Supplier<? extends Player> localClientPlayer;

    private record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler,
            boolean toServer, boolean toClient, String version) {
    }

    static synchronized <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer, boolean toClient, String version) {
        if (REGISTRATIONS.containsKey(type.id())) throw new IllegalStateException("Payload " + type.id() + " is already registered");
        REGISTRATIONS.put(type.id(), new Registration<>(type, codec, handler, toServer, toClient, version));
    }

    /** Host side: the registries that payload buffers carry. */
    public static void setRegistryAccess(Supplier<RegistryAccess> access) {
        registryAccess = access;
    }

    /** Host side: the one client connection: the server's player for it, and the client's own player. */
    public static void connectLocalClient(ServerPlayer serverPlayer, Supplier<? extends Player> clientPlayer) {
        localServerPlayer = serverPlayer;
        localClientPlayer = clientPlayer;
    }

    /** Host side: forgets everything (tests boot several times in one JVM). */
    public static synchronized void clear() {
        REGISTRATIONS.clear();
        SERVERBOUND.clear();
        CLIENTBOUND.clear();
        localServerPlayer = null;
        localClientPlayer = null;
    }

    /** From the local client to the server. */
    public static void sendToServer(CustomPacketPayload payload) {
        if (localServerPlayer == null) throw new IllegalStateException("No client is connected to a server");
        queue(payload, true, localServerPlayer, SERVERBOUND);
    }

    /** From the server to one player; only the local player has a client to receive it. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Registration<?> reg = registration(payload, false);
        if (player == localServerPlayer && localClientPlayer != null) {
            queue(payload, false, null, CLIENTBOUND);
        } else {
            encode(reg, payload); // no client behind this player: still checks the payload encodes
        }
    }

    /** Host side: a vanilla packet to one player, handled on his client (if this JVM has it) when clientbound packets flush. */
    public static void sendToClient(ServerPlayer player, Runnable onClient) {
        if (player != localServerPlayer || localClientPlayer == null) return;
        synchronized (NetworkRegistry.class) {
            CLIENTBOUND.add(onClient);
        }
    }

    /**
     * A menu opened with extra data: the data is written now; the local client (if any) builds its own menu
     * from it through the menu type and shows the screen registered for it, when clientbound packets flush.
     */
    public static void openMenuOnClient(ServerPlayer player, AbstractContainerMenu menu, Component title, Consumer<RegistryFriendlyByteBuf> extraData) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess.get());
        extraData.accept(buf);
        if (player != localServerPlayer || localClientPlayer == null) return;
        synchronized (NetworkRegistry.class) {
            CLIENTBOUND.add(() -> openOnClient(menu.getType(), menu.containerId, title, buf));
        }
    }

    private static <M extends AbstractContainerMenu> void openOnClient(MenuType<M> type, int id, Component title, RegistryFriendlyByteBuf buf) {
        Player client = localClientPlayer.get();
        if (client == null) return;
        try {
            M menu = type.create(id, client.getInventory(), buf);
            if (!MenuScreens.create(type, Minecraft.getInstance(), id, title, menu)) client.containerMenu = menu;
        } catch (RuntimeException e) {
            LOGGER.error("Failed to open menu {} on the client", type, e);
        }
    }

    private static void queue(CustomPacketPayload payload, boolean serverbound, Player sender, Deque<Runnable> queue) {
        Registration<?> reg = registration(payload, serverbound);
        RegistryFriendlyByteBuf buf = encode(reg, payload);
        synchronized (NetworkRegistry.class) {
            queue.add(() -> deliver(reg, buf, serverbound ? sender : localClientPlayer == null ? null : localClientPlayer.get(), serverbound));
        }
    }

    private static Registration<?> registration(CustomPacketPayload payload, boolean serverbound) {
        Registration<?> reg;
        synchronized (NetworkRegistry.class) {
            reg = REGISTRATIONS.get(payload.type().id());
        }
        if (reg == null) throw new IllegalStateException("Payload " + payload.type().id() + " is not registered");
        if (serverbound ? !reg.toServer() : !reg.toClient()) {
            throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent " + (serverbound ? "to the server" : "to a client"));
        }
        return reg;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> RegistryFriendlyByteBuf encode(Registration<T> reg, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess.get());
        reg.codec().encode(buf, (T) payload);
        return buf;
    }

    private static <T extends CustomPacketPayload> void deliver(Registration<T> reg, RegistryFriendlyByteBuf buf, Player player, boolean serverbound) {
        try {
            T decoded = reg.codec().decode(buf);
            if (buf.readableBytes() > 0) {
                throw new IllegalStateException("Payload " + reg.type().id() + " left " + buf.readableBytes() + " bytes unread");
            }
            reg.handler().handle(decoded, new Context(player, serverbound));
        } catch (RuntimeException e) {
            LOGGER.error("Failed to handle payload {}", reg.type().id(), e);
        }
    }

    /** Handles every queued serverbound payload (and any they send in turn); returns how many. */
    public static int flushServerbound() {
        return drain(SERVERBOUND);
    }

    /** Handles every queued clientbound payload (and any they send in turn); returns how many. */
    public static int flushClientbound() {
        return drain(CLIENTBOUND);
    }

    private static int drain(Deque<Runnable> queue) {
        int n = 0;
        while (n < 100_000) {
            Runnable next;
            synchronized (NetworkRegistry.class) {
                next = queue.poll();
            }
            if (next == null) break;
            next.run();
            n++;
        }
        return n;
    }

    private record Context(Player player, boolean serverbound) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            try {
                task.run();
                return CompletableFuture.completedFuture(null);
            } catch (Throwable t) {
                LOGGER.error("Payload work failed", t);
                return CompletableFuture.failedFuture(t);
            }
        }
    }
}
