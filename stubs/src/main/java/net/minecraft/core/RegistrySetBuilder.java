// Stand-in for Minecraft's RegistrySetBuilder: only what the mod calls (runs bootstraps into fresh registries).
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class RegistrySetBuilder {
    private final List<Entry<?>> entries = new ArrayList<>();

    @FunctionalInterface
    public interface RegistryBootstrap<T> {
        void run(BootstrapContext<T> context);
    }

    private record Entry<T>(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {}

    public RegistrySetBuilder() {}

    public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        entries.add(new Entry<>(key, bootstrap));
        return this;
    }

    /**
     * Host-internal: runs every bootstrap. Each builder registry gets a fresh MappedRegistry holding what its bootstraps
     * registered (the live registries are left alone); lookups of other registries fall through to the live ones.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<ResourceKey<? extends Registry<?>>, MappedRegistry<?>> hostRun() {
        Map<ResourceKey<? extends Registry<?>>, MappedRegistry<?>> built = new LinkedHashMap<>();
        for (Entry<?> e : entries) built.computeIfAbsent(e.key(), k -> new MappedRegistry(k));
        for (Entry<?> e : entries) runOne((Entry) e, built);
        return built;
    }

    private static <T> void runOne(Entry<T> entry, Map<ResourceKey<? extends Registry<?>>, MappedRegistry<?>> built) {
        @SuppressWarnings("unchecked")
        MappedRegistry<T> target = (MappedRegistry<T>) built.get(entry.key());
        entry.bootstrap().run(new BootstrapContext<>() {
            @Override public Holder.Reference<T> register(ResourceKey<T> key, T value) { return target.register(key, value); }

            @SuppressWarnings("unchecked")
            @Override public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registryKey) {
                Registry<S> r = (Registry<S>) built.get(registryKey);
                if (r == null) r = (Registry<S>) BuiltInRegistries.byRawKey(registryKey);
                MappedRegistry<S> m = (MappedRegistry<S>) r;
                // As the game's bootstrap: a key not registered yet gets a holder, bound when it is.
                return new HolderGetter<>() {
                    @Override public Optional<Holder.Reference<S>> get(ResourceKey<S> key) { return Optional.of(m.getOrCreateHolder(key)); }
                    @Override public Optional<HolderSet.Named<S>> get(net.minecraft.tags.TagKey<S> tag) { return m.asLookup().get(tag); }
                };
            }
        });
    }
}
