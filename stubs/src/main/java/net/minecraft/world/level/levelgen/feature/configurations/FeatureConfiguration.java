// Stand-in for Minecraft's FeatureConfiguration: only what the mod calls.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.stream.Stream;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public interface FeatureConfiguration {
    NoneFeatureConfiguration NONE = NoneFeatureConfiguration.INSTANCE;

    default Stream<ConfiguredFeature<?, ?>> getFeatures() { return Stream.empty(); }
}
