// Stand-in for Minecraft's Holder: only what the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import java.util.Optional;

public interface Holder<T> {
    T value();

    boolean isBound();

    boolean is(ResourceKey<T> key);

    boolean is(TagKey<T> tag);

    default boolean is(Holder<T> other) { return other == this || isBound() && other.isBound() && value() == other.value(); }

    Optional<ResourceKey<T>> unwrapKey();

    default String getRegisteredName() { return unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]"); }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        @Override public boolean isBound() { return true; }
        @Override public boolean is(ResourceKey<T> key) { return false; }
        /**
         * Here a direct holder is in a tag when the tag's containsValue accepts its value; in
         * Minecraft a direct holder is in no tag.
         */
        @Override public boolean is(TagKey<T> tag) { return tag.containsValue(value); }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
        @Override public String toString() { return "Direct{" + value + "}"; }
    }

    class Reference<T> implements Holder<T> {
        private final HolderOwner<T> owner;
        private ResourceKey<T> key;
        private T value;

        protected Reference(HolderOwner<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        public static <T> Reference<T> createStandAlone(HolderOwner<T> owner, ResourceKey<T> key) { return new Reference<>(owner, key, null); }

        public ResourceKey<T> key() {
            if (key == null) throw new IllegalStateException("Trying to access unbound value '" + value + "' from registry " + owner);
            return key;
        }

        @Override public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry " + owner);
            return value;
        }

        /** Host-internal: binds the value once the registry has it. */
        public void bindValue(T value) { this.value = value; }

        @Override public boolean isBound() { return key != null && value != null; }
        @Override public boolean is(ResourceKey<T> key) { return key() == key; }
        @Override public boolean is(TagKey<T> tag) { return tag.contains(key().location()); }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key()); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
