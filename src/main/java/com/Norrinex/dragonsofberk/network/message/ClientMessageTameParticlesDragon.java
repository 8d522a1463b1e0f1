package com.Norrinex.dragonsofberk.network.message;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.network.message.util.ClientPacketHandlerClass;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * <b>ClientMessageTameParticlesDragon</b>
 * [Server->Client] Tells a client that a dragon's taming attempt succeeded or failed,
 * so the matching taming particles can be spawned on that side.
 * <p>
 * Handling is delegated to {@link ClientPacketHandlerClass#handleTameParticles}; the client
 * spawns hearts (success) or smoke (failure) around the dragon accordingly.
 */
public record ClientMessageTameParticlesDragon(int entityId, boolean success) implements CustomPacketPayload {

    public static final Type<ClientMessageTameParticlesDragon> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsofberk", "tame_particles_dragon"));

    /**
     * Field order is the entity id as a fixed 4-byte int, then the boolean; encoding and decoding
     * both follow this order.
     */
    public static final StreamCodec<ByteBuf, ClientMessageTameParticlesDragon> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, ClientMessageTameParticlesDragon::entityId,
                    ByteBufCodecs.BOOL, ClientMessageTameParticlesDragon::success,
                    ClientMessageTameParticlesDragon::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // Only forwards the two fields; all client-side work happens in ClientPacketHandlerClass.
        context.enqueueWork(() -> ClientPacketHandlerClass.handleTameParticles(entityId, success));
    }

    /**
     * Spawns the taming particles around a dragon.
     * Server-side: early-returns without spawning anything.
     * Client-side: spawns hearts on success, smoke on failure, 7 particles each with
     * small random velocity around a random point within the dragon's bounding box.
     */
    public static void spawnTamingParticles(boolean success, ADragonBase dragon) {
        // Particles are visual only, so a server-side call does nothing and callers may invoke
        // this on either side.
        if (!dragon.level().isClientSide()) return;
        SimpleParticleType particleType = success ? ParticleTypes.HEART : ParticleTypes.SMOKE;

        for (int i = 0; i < 7; i++) {
            // A Gaussian times 0.02 gives most particles a drift within about 0.02 blocks per tick
            // on each axis.
            double velocityX = dragon.getRandom().nextGaussian() * 0.02D;
            double velocityY = dragon.getRandom().nextGaussian() * 0.02D;
            double velocityZ = dragon.getRandom().nextGaussian() * 0.02D;
            // X and Z are spread across the box width. Y is uniform from the feet to the top of
            // the box, so a 2-block tall dragon gives Y between getY and getY + 2.
            dragon.level().addParticle(particleType,
                    dragon.getRandomX(1.0), dragon.getY() + dragon.getRandom().nextDouble() * dragon.getBbHeight(), dragon.getRandomZ(1.0),
                    velocityX, velocityY, velocityZ);
        }
    }
}
