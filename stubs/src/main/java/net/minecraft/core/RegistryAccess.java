// Stand-in for Minecraft's RegistryAccess: only what the mod calls.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

import java.util.Optional;
import java.util.stream.Stream;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    Stream<RegistryEntry<?>> registries();

    @Override
    default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(Registry::asLookup);
    }

    record RegistryEntry<T>(ResourceKey<? extends Registry<T>> key, Registry<T> value) {}

    interface Frozen extends RegistryAccess {}

    Frozen HOST = new Frozen() {
        @SuppressWarnings("unchecked")
        @Override public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
            // This never gives an empty Optional, unlike the game's registry access for a registry
            // it lacks. A null from byRawKey makes Optional.of throw NullPointerException instead.
            return Optional.of((Registry<E>) BuiltInRegistries.byRawKey(key));
        }
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override public Stream<RegistryEntry<?>> registries() {
            return BuiltInRegistries.hostAllRegistries().stream().map(r -> new RegistryEntry(r.key(), r));
        }
    };

    /** Host-internal: the one registry access of the stand-in host (built-in and data registries alike). */
    static Frozen host() { return HOST; }
}
