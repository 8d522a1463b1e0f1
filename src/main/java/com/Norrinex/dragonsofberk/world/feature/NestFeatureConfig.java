package com.Norrinex.dragonsofberk.world.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * Config for {@link NestFeature}. Holds the NBT template id and an optional
 * processor-list id applied to the placed structure.
 */
public record NestFeatureConfig(ResourceLocation template, Optional<ResourceLocation> processors) implements FeatureConfiguration {

    /**
     * "template" is required. "processors" may be omitted, which gives Optional.empty() and places
     * the template without processors.
     */
    public static final Codec<NestFeatureConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        ResourceLocation.CODEC.fieldOf("template").forGetter(NestFeatureConfig::template),
        ResourceLocation.CODEC.optionalFieldOf("processors").forGetter(NestFeatureConfig::processors)
    ).apply(instance, NestFeatureConfig::new));
}
