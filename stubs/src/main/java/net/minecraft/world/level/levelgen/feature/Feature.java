// Stand-in for Minecraft's Feature: only what the mod calls.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    public static final Feature<net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration> ORE =
            net.minecraft.core.Registry.register(net.minecraft.core.registries.BuiltInRegistries.FEATURE, "ore", new OreFeature(net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration.CODEC));
    public static final Feature<net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration> SIMPLE_BLOCK =
            net.minecraft.core.Registry.register(net.minecraft.core.registries.BuiltInRegistries.FEATURE, "simple_block", new SimpleBlockFeature(net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration.CODEC));
    private final Codec<FC> configuredCodec;

    public Feature(Codec<FC> codec) { this.configuredCodec = codec; }

    /**
     * Returns the bare config codec; Minecraft's returns a map codec of whole configured features
     * under a config field.
     */
    public Codec<FC> configuredCodec() { return configuredCodec; }
    public abstract boolean place(FeaturePlaceContext<FC> context);
}
