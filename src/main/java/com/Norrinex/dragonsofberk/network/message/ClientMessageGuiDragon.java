package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.gui.DragonContainerMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * <b>ClientMessageGuiDragon</b>
 * [Client->Server] Asks the server to open the dragon GUI for the given dragon entity id.
 * Server validates ownership then opens DragonContainerMenu with the entity id as extra data.
 * <p>
 * Wrong-side handling: if the player is missing, on the client side or dead, drop silently.
 * Security: player must be the registered owner of the dragon; otherwise drop silently.
 * Fatal errors: none — missing entity or non-owner are silent drops.
 */
public record ClientMessageGuiDragon(int entityId) implements CustomPacketPayload {

    /**
     * The id dragonsofberk:gui_dragon identifies this payload on both sides, so client and server
     * must register it under the same id.
     */
    public static final Type<ClientMessageGuiDragon> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "gui_dragon"));

    public static final StreamCodec<ByteBuf, ClientMessageGuiDragon> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, ClientMessageGuiDragon::entityId,
                    ClientMessageGuiDragon::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // Runs on the main server thread, because the world and its entities must not be touched
        // from the network thread that decoded the payload.
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();

            if (player == null) return;
            if (player.level().isClientSide()) return;
            if (!player.isAlive()) return;

            // The id comes from the client, so it may name any entity or none; anything that is
            // not a dragon is dropped.
            Entity entity = player.level().getEntity(entityId);
            if (!(entity instanceof ADragonBase dragon)) return;

            // Strict security: only the owner may open the GUI.
            if (!dragon.isOwnedBy(player)) return;

            Component dragonName = dragon.getName();
            // One id feeds both the menu factory and the extra data, so server and client build
            // the menu for the same entity.
            int id = dragon.getId();

            // The dragon's display name becomes the menu title.
            MenuProvider provider = new SimpleMenuProvider(
                    (containerId, playerInventory, playerEntity) ->
                            new DragonContainerMenu(containerId, playerInventory, id),
                    dragonName);

            // Extra data written for client to reconstruct the menu on its side.
            player.openMenu(provider, buf -> buf.writeInt(id));
        });
    }
}
