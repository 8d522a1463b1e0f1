// Stand-in for NeoForge's DeferredHolder: only what the mod calls.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    /**
     * This stub caches the raw value, which DeferredRegister may set directly through bindValue.
     * NeoForge's holder instead caches the registry's Holder.Reference and delegates value, tag
     * and bound checks to it.
     */
    private R value;

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation valueName) {
        return create(ResourceKey.create(registryKey, valueName));
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = Objects.requireNonNull(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        return (T) value();
    }

    @Override
    public R value() {
        R v = resolve();
        if (v == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return v;
    }

    /** Host side: DeferredRegister hands over the value it registered. */
    void bindValue(R value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    private R resolve() {
        if (value == null) {
            Registry<R> registry = (Registry<R>) RegistryManager.lookup(ResourceKey.createRegistryKey(key.registry()));
            if (registry != null) value = registry.get(key.location());
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private Optional<Holder.Reference<R>> registryHolder() {
        Registry<R> registry = (Registry<R>) RegistryManager.lookup(ResourceKey.createRegistryKey(key.registry()));
        return registry == null ? Optional.empty() : registry.getHolder(key);
    }

    public ResourceLocation getId() {
        return key.location();
    }

    @Override
    public boolean isBound() {
        return resolve() != null;
    }

    @Override
    public boolean is(ResourceKey<R> resourceKey) {
        return resourceKey.equals(key);
    }

    @Override
    public boolean is(TagKey<R> tag) {
        return registryHolder().map(h -> h.is(tag)).orElse(false);
    }

    @Override
    public boolean is(Holder<R> other) {
        return other.is(key);
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public String getRegisteredName() {
        return key.location().toString();
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof Holder<?> h && h.unwrapKey().map(key::equals).orElse(false);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
