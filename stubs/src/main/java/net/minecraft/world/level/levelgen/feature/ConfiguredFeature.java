// Stand-in for Minecraft's ConfiguredFeature: only what the mod calls.
package net.minecraft.world.level.levelgen.feature;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F feature, FC config) {
    /** {"type": feature id, "config": the feature's config}. */
    public static final com.mojang.serialization.Codec<ConfiguredFeature<?, ?>> DIRECT_CODEC = com.mojang.serialization.Codec.lazyInitialized(() -> {
        java.util.Objects.requireNonNull(Feature.ORE); // the vanilla features register as their class loads
        return net.minecraft.core.registries.BuiltInRegistries.FEATURE.byNameCodec().dispatch(cf -> cf.feature(), ConfiguredFeature::hostConfigCodec);
    });
    public static final com.mojang.serialization.Codec<net.minecraft.core.Holder<ConfiguredFeature<?, ?>>> CODEC =
            net.minecraft.resources.RegistryFileCodec.create(net.minecraft.core.registries.Registries.CONFIGURED_FEATURE, DIRECT_CODEC);

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static com.mojang.serialization.MapCodec<ConfiguredFeature<?, ?>> hostConfigCodec(Feature<?> feature) {
        Feature f = feature;
        return f.configuredCodec().fieldOf("config").xmap(c -> new ConfiguredFeature(f, (FeatureConfiguration) c), cf -> ((ConfiguredFeature) cf).config());
    }

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // Calls the feature directly, without Minecraft's check that the level may be written at
        // the origin, so this stub never refuses placement for that reason.
        return feature.place(new FeaturePlaceContext<>(Optional.of(this), level, generator, random, origin, config));
    }
}
