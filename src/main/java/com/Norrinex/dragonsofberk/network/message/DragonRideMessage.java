package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * <b>DragonRideMessage</b>
 * [Client->Server] Request to mount or dismount a specific dragon entity.
 * If {@code ride} is true, the player starts riding the dragon.
 * If {@code ride} is false, the player stops riding the dragon.
 * <p>
 * Silently dropped when the player is missing, the dragon is missing or 14 blocks or more away,
 * or the player lacks permission to mount.
 */
public record DragonRideMessage(int dragonId, boolean ride) implements CustomPacketPayload {

    public static final Type<DragonRideMessage> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "dragon_ride"));

    public static final StreamCodec<ByteBuf, DragonRideMessage> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, DragonRideMessage::dragonId,
                    ByteBufCodecs.BOOL, DragonRideMessage::ride,
                    DragonRideMessage::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            if (player == null) return;

            Entity entity = player.level().getEntity(dragonId);
            if (!(entity instanceof ADragonBase dragonBase)) return;

            // Straight-line 3D distance between the two entity positions.
            double dist = dragonBase.position().distanceTo(player.position());
            // At 14.0 or more the request is dropped, so 13.9 is still accepted.
            if (dist >= 14.0D) return;

            if (ride) {
                // Riding mode: the player must own the dragon, or the dragon's owner must be
                // the one currently controlling it.
                boolean isOwner = dragonBase.isOwnedBy(player);
                // Lets a non-owner mount while the owner is the controlling passenger.
                boolean ownerIsControlling = false;
                // With no owner UUID recorded, only isOwner can allow mounting.
                if (dragonBase.getOwnerUUID() != null) {
                    LivingEntity controlling = dragonBase.getControllingPassenger();
                    if (controlling != null && dragonBase.getOwnerUUID().equals(controlling.getUUID())) {
                        ownerIsControlling = true;
                    }
                }
                if (!isOwner && !ownerIsControlling) {
                    // Not allowed to ride another player's dragon via this path
                    return;
                }
                // Forced mounting skips the vehicle's usual acceptance checks, so the permission
                // test above is the only gate.
                player.startRiding(dragonBase, true);
            } else {
                // Unmount if currently riding this dragon
                if (dragonBase.hasPassenger(player)) {
                    // Guarded by hasPassenger, so a player riding some other vehicle is not
                    // dismounted by this request.
                    player.stopRiding();
                }
            }
        });
    }
}
