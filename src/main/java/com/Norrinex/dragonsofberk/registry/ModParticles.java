package com.Norrinex.dragonsofberk.registry;

import com.Norrinex.dragonsofberk.particles.ScalableParticleOptions;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registry of all custom particle types used by Dragons of Berk.
 *
 * <p>Particle types are registered under {@link Registries#PARTICLE_TYPE}
 * via the {@link #PARTICLE_TYPES} {@link DeferredRegister}.</p>
 *
 * <p>Most entries are simple (texture-only) particle types. The last entry,
 * {@link #SCALABLE_PARTICLE}, uses a custom {@link ParticleType} backed by
 * {@link ScalableParticleOptions} and overrides the map codec and stream codec.</p>
 *
 * @see ScalableParticleOptions
 */
public class ModParticles {

    /**
     * Prevents instantiation of this utility class.
     */
    private ModParticles() {}

    /**
     * Deferred register for all particle types in the {@code dragonsofberk} namespace.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "dragonsofberk");

    // ── Night / Light Fury effects ─────────────────────────────────────────────

    /**
     * Night Fury dust particle.
     */
    public static final Supplier<SimpleParticleType> NIGHT_FURY_DUST =
            PARTICLE_TYPES.register("night_fury_dust", () -> new SimpleParticleType(false));

    /**
     * Light Fury dust particle.
     */
    public static final Supplier<SimpleParticleType> LIGHT_FURY_DUST =
            PARTICLE_TYPES.register("light_fury_dust", () -> new SimpleParticleType(false));

    // ── Skrill effects ─────────────────────────────────────────────────────────

    /**
     * Particles for the Skrill's skill.
     */
    public static final Supplier<SimpleParticleType> SKRILL_SKILL_PARTICLES =
            PARTICLE_TYPES.register("skrill_skill_particles", () -> new SimpleParticleType(false));

    /**
     * Lightning particles for the Skrill.
     */
    public static final Supplier<SimpleParticleType> SKRILL_LIGHTNING_PARTICLES =
            PARTICLE_TYPES.register("skrill_lightning_particles", () -> new SimpleParticleType(false));

    // ── Mist particles ────────────────────────────────────────────────────────

    /**
     * Contrail particle. Always-visible (ignores the particle limit setting).
     */
    public static final Supplier<SimpleParticleType> CONTRAIL =
            PARTICLE_TYPES.register("contrail", () -> new SimpleParticleType(true));

    /**
     * Mist splat particle.
     */
    public static final Supplier<SimpleParticleType> MIST_SPLAT =
            PARTICLE_TYPES.register("mist_splat", () -> new SimpleParticleType(false));

    /**
     * Mist puff particle (always-visible).
     */
    public static final Supplier<SimpleParticleType> MIST_PUFF =
            PARTICLE_TYPES.register("mist_puff", () -> new SimpleParticleType(true));

    /**
     * Mist cloud particle (always-visible).
     */
    public static final Supplier<SimpleParticleType> MIST_CLOUD =
            PARTICLE_TYPES.register("mist_cloud", () -> new SimpleParticleType(true));

    /**
     * Mist fog particle (always-visible).
     */
    public static final Supplier<SimpleParticleType> MIST_FOG =
            PARTICLE_TYPES.register("mist_fog", () -> new SimpleParticleType(true));

    /**
     * Mist halo particle.
     */
    public static final Supplier<SimpleParticleType> MIST_HALO =
            PARTICLE_TYPES.register("mist_halo", () -> new SimpleParticleType(false));

    /**
     * Mist spark particle (always-visible).
     */
    public static final Supplier<SimpleParticleType> MIST_SPARK =
            PARTICLE_TYPES.register("mist_spark", () -> new SimpleParticleType(true));

    /**
     * Mist arc particle.
     */
    public static final Supplier<SimpleParticleType> MIST_ARC =
            PARTICLE_TYPES.register("mist_arc", () -> new SimpleParticleType(false));

    /**
     * Mist speck particle.
     */
    public static final Supplier<SimpleParticleType> MIST_SPECK =
            PARTICLE_TYPES.register("mist_speck", () -> new SimpleParticleType(false));

    // ── Utility particles ─────────────────────────────────────────────────────

    /**
     * Ripple ring emitted when a dragon drinks.
     */
    public static final Supplier<SimpleParticleType> DRINK_RIPPLE =
            PARTICLE_TYPES.register("drink_ripple", () -> new SimpleParticleType(false));

    /**
     * Trailing tail flame particle.
     */
    public static final Supplier<SimpleParticleType> FLAME_TAIL =
            PARTICLE_TYPES.register("flame_tail", () -> new SimpleParticleType(false));

    /**
     * General flame particle.
     */
    public static final Supplier<SimpleParticleType> FLAME =
            PARTICLE_TYPES.register("flame", () -> new SimpleParticleType(false));

    /**
     * Fire coat particle.
     */
    public static final Supplier<SimpleParticleType> FIRE_COAT =
            PARTICLE_TYPES.register("fire_coat", () -> new SimpleParticleType(false));

    /**
     * Gas particle.
     */
    public static final Supplier<SimpleParticleType> GAS =
            PARTICLE_TYPES.register("gas", () -> new SimpleParticleType(false));

    // ── AOE emitters ──────────────────────────────────────────────────────────

    /**
     * Lightning AOE emitter.
     */
    public static final Supplier<SimpleParticleType> LIGHTNING_AOE_EMITTER =
            PARTICLE_TYPES.register("lightning_aoe_emitter", () -> new SimpleParticleType(false));

    /**
     * Gas AOE emitter.
     */
    public static final Supplier<SimpleParticleType> GAS_AOE_EMITTER =
            PARTICLE_TYPES.register("gas_aoe_emitter", () -> new SimpleParticleType(false));

    // ── Misc visual ───────────────────────────────────────────────────────────

    /**
     * Generic lightning particle.
     */
    public static final Supplier<SimpleParticleType> LIGHTNING_PARTICLE =
            PARTICLE_TYPES.register("lightning_particle", () -> new SimpleParticleType(false));

    /**
     * Star particle shown while stunned.
     */
    public static final Supplier<SimpleParticleType> STUN_STAR =
            PARTICLE_TYPES.register("stun_star", () -> new SimpleParticleType(false));

    // ── Scalable particle ─────────────────────────────────────────────────────

    /**
     * Parameterised particle whose options are encoded in a
     * {@link ScalableParticleOptions} instance.
     *
     * <p>Overrides {@link ParticleType#codec()} and {@link ParticleType#streamCodec()}
     * to delegate to {@link ScalableParticleOptions#CODEC} and
     * {@link ScalableParticleOptions#STREAM_CODEC} respectively.</p>
     */
    public static final Supplier<ParticleType<ScalableParticleOptions>> SCALABLE_PARTICLE =
            PARTICLE_TYPES.register("scalable_particle", () -> new ParticleType<>(false) {
                /**
                 * {@inheritDoc}
                 * <p>Returns {@link ScalableParticleOptions#CODEC}.</p>
                 */
                @Override
                public MapCodec<ScalableParticleOptions> codec() {
                    // Map codec for the options, used wherever this particle is read or written as
                    // structured data rather than as packet bytes, such as a particle command with
                    // arguments. An anonymous ParticleType subclass is needed because ParticleType
                    // leaves codec() and streamCodec() abstract, and a SimpleParticleType cannot
                    // carry per-spawn options. The false passed to the constructor leaves this
                    // particle subject to the particle limit setting, unlike CONTRAIL and the
                    // always-visible mist types above. Returning the shared CODEC constant keeps a
                    // single definition of the options' field layout, so any data written with it
                    // must match what ScalableParticleOptions expects or it will fail to parse.
                    return ScalableParticleOptions.CODEC;
                }

                /**
                 * {@inheritDoc}
                 * <p>Returns {@link ScalableParticleOptions#STREAM_CODEC}.</p>
                 */
                @Override
                public StreamCodec<? super RegistryFriendlyByteBuf, ScalableParticleOptions> streamCodec() {
                    // Network codec used when this particle is sent to clients. cast() only
                    // re-types the buffer parameter the codec declares so it fits the
                    // RegistryFriendlyByteBuf signature; the bytes written and read stay the same.
                    // The same codec encodes on one side and decodes on the other, so fields are
                    // always read back in the order they were written. Any change to STREAM_CODEC
                    // changes the packet layout for both ends at once, which means server and
                    // client must run the same definition or they will misread each other's
                    // particle packets.
                    return ScalableParticleOptions.STREAM_CODEC.cast();
                }
            });
}
