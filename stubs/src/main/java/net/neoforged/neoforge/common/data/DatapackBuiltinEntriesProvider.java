// Stand-in for NeoForge's DatapackBuiltinEntriesProvider: runs the builder's bootstraps and writes the mods' entries as JSON.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DataPackRegistriesHooks;

public class DatapackBuiltinEntriesProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final RegistrySetBuilder builder;
    private final Set<String> modIds;

    public DatapackBuiltinEntriesProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, RegistrySetBuilder datapackEntriesBuilder, Set<String> modIds) {
        this.output = output;
        this.registries = registries;
        this.builder = datapackEntriesBuilder;
        this.modIds = modIds;
    }

    @Override public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenCompose(lookup -> {
            // The lookup that was passed in goes unused: entries come only from builder.hostRun,
            // whereas NeoForge's provider patches the builder onto that lookup and writes from the
            // patched result.
            Map<ResourceKey<? extends Registry<?>>, MappedRegistry<?>> built = builder.hostRun();
            List<CompletableFuture<?>> writes = new ArrayList<>();
            for (RegistryDataLoader.RegistryData<?> data : DataPackRegistriesHooks.getDataPackRegistries()) {
                MappedRegistry<?> registry = built.get(data.key());
                if (registry != null) writeAll(cache, data, registry, writes);
            }
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void writeAll(CachedOutput cache, RegistryDataLoader.RegistryData<T> data, MappedRegistry<?> registry, List<CompletableFuture<?>> writes) {
        PackOutput.PathProvider paths = output.createRegistryElementsPathProvider(data.key());
        for (Map.Entry<ResourceKey<T>, T> e : ((MappedRegistry<T>) registry).entrySet()) {
            if (!modIds.contains(e.getKey().location().getNamespace())) continue;
            JsonElement json = data.elementCodec().encodeStart(JsonOps.INSTANCE, e.getValue())
                    .getOrThrow(m -> new IllegalStateException("Could not encode " + e.getKey().location() + ": " + m));
            writes.add(DataProvider.saveStable(cache, json, paths.json(e.getKey().location())));
        }
    }

    @Override public String getName() { return "Registries"; }
}
