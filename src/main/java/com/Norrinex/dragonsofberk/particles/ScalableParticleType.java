/*
 * Particle type whose options are ScalableParticleOptions; both codec methods return that record's
 * static codecs, and the no-argument constructor passes false as the limiter override.
 */
package com.Norrinex.dragonsofberk.particles;

import com.mojang.serialization.MapCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.codec.StreamCodec;

public class ScalableParticleType extends ParticleType<ScalableParticleOptions> {

    /**
     * overrideLimiter is handed unchanged to ParticleType.
     */
    public ScalableParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    public ScalableParticleType() {
        this(false);
    }

    @Override
    public MapCodec<ScalableParticleOptions> codec() {
        return ScalableParticleOptions.CODEC;
    }

    @Override
    public StreamCodec<ByteBuf, ScalableParticleOptions> streamCodec() {
        return ScalableParticleOptions.STREAM_CODEC;
    }
}
