// Stand-in for NeoForge's DataPackRegistriesHooks: only what the mod calls (the vanilla data registries plus NeoForge's own).
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.resources.RegistryDataLoader;
import net.neoforged.neoforge.common.world.BiomeModifier;

public final class DataPackRegistriesHooks {
    private static final List<RegistryDataLoader.RegistryData<?>> DATA_PACK_REGISTRIES;

    static {
        List<RegistryDataLoader.RegistryData<?>> l = new ArrayList<>(RegistryDataLoader.WORLDGEN_REGISTRIES);
        // Adds only biome modifiers, while NeoForge also lists structure modifiers and
        // mod-registered data-pack registries.
        l.add(new RegistryDataLoader.RegistryData<>(NeoForgeRegistries.Keys.BIOME_MODIFIERS, BiomeModifier.DIRECT_CODEC));
        DATA_PACK_REGISTRIES = Collections.unmodifiableList(l);
    }

    public static List<RegistryDataLoader.RegistryData<?>> getDataPackRegistries() { return DATA_PACK_REGISTRIES; }
}
