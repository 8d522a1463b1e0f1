// Stand-in for Minecraft's MappedRegistry: only what the mod calls (a plain map-backed registry).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import org.jetbrains.annotations.Nullable;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MappedRegistry<T> implements WritableRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<ResourceLocation, Holder.Reference<T>> unbound = new LinkedHashMap<>();
    private final HolderLookup.RegistryLookup<T> lookup;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
        MappedRegistry<T> self = this;
        this.lookup = new HolderLookup.RegistryLookup<>() {
            @Override public ResourceKey<? extends Registry<? extends T>> key() { return self.key; }
            @Override public Stream<Holder.Reference<T>> listElements() { return self.holders(); }
            @Override public Stream<HolderSet.Named<T>> listTags() { return self.getTagNames().map(self::getOrCreateTag); }
            @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return self.getHolder(k); }
            @Override public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return Optional.of(self.getOrCreateTag(tag)); }
            @Override public boolean canSerializeIn(HolderOwner<T> owner) { return owner == this; }
        };
    }

    /**
     * No frozen check is made here, so a new key and value always register, unlike Minecraft,
     * which throws once the registry is frozen.
     */
    public synchronized Holder.Reference<T> register(ResourceKey<T> key, T value) {
        ResourceLocation id = key.location();
        if (byLocation.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + key + "' to registry");
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        Holder.Reference<T> ref = unbound.remove(id);
        if (ref == null) ref = Holder.Reference.createStandAlone(holderOwner(), key);
        ref.bindValue(value);
        byLocation.put(id, ref);
        byValue.put(value, ref);
        toId.put(value, byId.size());
        byId.add(ref);
        return ref;
    }

    /** The holder for a key, bound later when the value is registered (as vanilla's intrusive/lazy references). */
    public synchronized Holder.Reference<T> getOrCreateHolder(ResourceKey<T> key) {
        Holder.Reference<T> ref = byLocation.get(key.location());
        if (ref != null) return ref;
        return unbound.computeIfAbsent(key.location(), id -> Holder.Reference.createStandAlone(holderOwner(), key));
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public @Nullable ResourceLocation getKey(T value) {
        Holder.Reference<T> r = byValue.get(value);
        return r == null ? null : r.key().location();
    }
    @Override public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }
    @Override public int size() { return byLocation.size(); }
    @Override public @Nullable T get(@Nullable ResourceLocation id) {
        Holder.Reference<T> r = id == null ? null : byLocation.get(id);
        return r == null ? null : r.value();
    }
    @Override public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return byLocation.values().stream().map(r -> (Map.Entry<ResourceKey<T>, T>) new AbstractMap.SimpleImmutableEntry<>(r.key(), r.value()))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }
    @Override public boolean containsKey(ResourceLocation id) { return byLocation.containsKey(id); }
    @Override public Stream<T> stream() { return List.copyOf(byId).stream().map(Holder.Reference::value); }
    @Override public Iterator<T> iterator() { return stream().iterator(); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byLocation.get(id)); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return getHolder(key.location()); }
    @Override public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> r = byValue.get(value);
        return r != null ? r : Holder.direct(value);
    }
    @Override public Stream<Holder.Reference<T>> holders() { return List.copyOf(byId).stream(); }
    @Override public HolderSet.Named<T> getOrCreateTag(TagKey<T> tag) { return new HolderSet.Named<>(holderOwner(), tag); }
    @Override public HolderLookup.RegistryLookup<T> asLookup() { return lookup; }
    @Override public HolderOwner<T> holderOwner() { return lookup; }
    @Override public String toString() { return "Registry[" + key.location() + " (" + size() + ")]"; }
}
