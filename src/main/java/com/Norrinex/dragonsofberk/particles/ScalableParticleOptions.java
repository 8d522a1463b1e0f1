/*
 * Immutable particle options holding one float scale. The map codec reads and writes it under the
 * "scale" key, and the stream codec sends it as a single float over the network. getType ties
 * every instance to the SCALABLE_PARTICLE registry entry.
 */
package com.Norrinex.dragonsofberk.particles;

import com.Norrinex.dragonsofberk.registry.ModParticles;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Particle options carrying a render-time scale.
 */
public record ScalableParticleOptions(float scale)
        implements ParticleOptions {

    public static final MapCodec<ScalableParticleOptions> CODEC =
            RecordCodecBuilder.mapCodec(instance -> instance.group(
                    Codec.FLOAT.fieldOf("scale").forGetter(ScalableParticleOptions::scale)
            ).apply(instance, ScalableParticleOptions::new));

    public static final StreamCodec<ByteBuf, ScalableParticleOptions> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.FLOAT, ScalableParticleOptions::scale,
                    ScalableParticleOptions::new
            );

    // The returned generic type `ParticleType<ScalableParticleOptions>` includes the
    // `ScalableParticleOptions` parameter, allowing this method to satisfy the
    // `ParticleOptions` interface requirement.
    @Override
    public ParticleType<ScalableParticleOptions> getType() {
        // Looked up from the registry holder on each call, so it only works after particle
        // registration has run.
        return ModParticles.SCALABLE_PARTICLE.get();
    }
}
