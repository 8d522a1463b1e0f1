// Stand-in for Minecraft's DefaultedMappedRegistry: only what the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

import java.util.Optional;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultKey = ResourceLocation.parse(defaultKey);
    }

    @Override public @Nullable ResourceLocation getKey(T value) {
        ResourceLocation id = super.getKey(value);
        return id == null ? defaultKey : id;
    }

    @Override public @Nullable T get(@Nullable ResourceLocation id) {
        T t = super.get(id);
        return t == null ? super.get(defaultKey) : t;
    }

    @Override public Optional<T> getOptional(@Nullable ResourceLocation id) { return Optional.ofNullable(super.get(id)); }
}
