/*
 * Registers the mod's nest world-generation feature in a deferred register under the
 * "dragonsofberk" namespace; register must be given the mod event bus so the entry is added when
 * the feature registry is built.
 */
package com.Norrinex.dragonsofberk.world.feature;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModFeatures {
    public static final DeferredRegister<Feature<?>> FEATURES =
        DeferredRegister.create(BuiltInRegistries.FEATURE, "dragonsofberk");

    /**
     * NestFeature decodes its configuration with NestFeatureConfig.CODEC, so configured features
     * using "dragonsofberk:nest" must carry a template id and may carry a processors id.
     */
    public static final Supplier<NestFeature> NEST =
        FEATURES.register("nest", () -> new NestFeature(NestFeatureConfig.CODEC));

    public static void register(IEventBus bus) {
        FEATURES.register(bus);
    }

    private ModFeatures() {
    }
}
