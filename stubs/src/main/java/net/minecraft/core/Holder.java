// Stand-in for Minecraft's Holder: only what the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import com.mojang.datafixers.util.Either;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

public interface Holder<T> {
    T value();

    boolean isBound();

    boolean is(ResourceLocation id);

    boolean is(ResourceKey<T> key);

    boolean is(Predicate<ResourceKey<T>> predicate);

    boolean is(TagKey<T> tag);

    default boolean is(Holder<T> other) { return other == this || isBound() && other.isBound() && value() == other.value(); }

    Stream<TagKey<T>> tags();

    Either<ResourceKey<T>, T> unwrap();

    Optional<ResourceKey<T>> unwrapKey();

    Kind kind();

    default boolean canSerializeIn(HolderOwner<T> owner) { return true; }

    default String getRegisteredName() { return unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]"); }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    enum Kind { REFERENCE, DIRECT }

    record Direct<T>(T value) implements Holder<T> {
        @Override public boolean isBound() { return true; }
        @Override public boolean is(ResourceLocation id) { return false; }
        @Override public boolean is(ResourceKey<T> key) { return false; }
        @Override public boolean is(Predicate<ResourceKey<T>> predicate) { return false; }
        @Override public boolean is(TagKey<T> tag) { return tag.containsValue(value); }
        @Override public Stream<TagKey<T>> tags() { return TagKey.<T>hostLoadedTags().filter(t -> t.containsValue(value)); }
        @Override public Either<ResourceKey<T>, T> unwrap() { return Either.right(value); }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
        @Override public Kind kind() { return Kind.DIRECT; }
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

        public void bindKey(ResourceKey<T> key) { this.key = key; }

        public HolderOwner<T> owner() { return owner; }

        @Override public boolean isBound() { return key != null && value != null; }
        @Override public boolean is(ResourceLocation id) { return key().location().equals(id); }
        @Override public boolean is(ResourceKey<T> key) { return key() == key; }
        @Override public boolean is(Predicate<ResourceKey<T>> predicate) { return predicate.test(key()); }
        @Override public boolean is(TagKey<T> tag) { return tag.contains(key().location()); }
        @Override public Stream<TagKey<T>> tags() { return TagKey.<T>hostLoadedTags().filter(t -> t.registry().location().equals(key().registry()) && t.contains(key().location())); }
        @Override public Either<ResourceKey<T>, T> unwrap() { return Either.left(key()); }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key()); }
        @Override public Kind kind() { return Kind.REFERENCE; }
        @Override public boolean canSerializeIn(HolderOwner<T> owner) { return this.owner.canSerializeIn(owner); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
