// Stand-in for Minecraft's HolderSet: only what the mod calls.
package net.minecraft.core;

import com.mojang.datafixers.util.Either;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    Stream<Holder<T>> stream();

    int size();

    Either<TagKey<T>, List<Holder<T>>> unwrap();

    boolean contains(Holder<T> holder);

    Holder<T> get(int index);

    Optional<TagKey<T>> unwrapKey();

    default boolean isBound() { return true; }

    @SafeVarargs
    static <T> Direct<T> direct(Holder<T>... holders) { return new Direct<>(List.of(holders)); }

    static <T> Direct<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }

    @SafeVarargs
    static <E, T> Direct<T> direct(Function<E, Holder<T>> f, E... values) { return direct(Stream.of(values).map(f).toList()); }

    static <E, T> Direct<T> direct(Function<E, Holder<T>> f, Collection<E> values) { return direct(values.stream().map(f).toList()); }

    static <T> Direct<T> empty() { return new Direct<>(List.of()); }

    final class Direct<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;

        Direct(List<Holder<T>> contents) { this.contents = contents; }

        @Override public Stream<Holder<T>> stream() { return contents.stream(); }
        @Override public int size() { return contents.size(); }
        @Override public Either<TagKey<T>, List<Holder<T>>> unwrap() { return Either.right(contents); }
        @Override public boolean contains(Holder<T> holder) {
            for (Holder<T> h : contents) if (h == holder || h.equals(holder) || h.is(holder)) return true;
            return false;
        }
        @Override public Holder<T> get(int index) { return contents.get(index); }
        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.empty(); }
        @Override public Iterator<Holder<T>> iterator() { return contents.iterator(); }
        @Override public String toString() { return "DirectSet[" + contents + "]"; }
    }

    /** A tag's contents: the registry's entries whose id the tag (classpath JSON) lists. */
    class Named<T> implements HolderSet<T> {
        private final HolderOwner<T> owner;
        private final TagKey<T> key;

        public Named(HolderOwner<T> owner, TagKey<T> key) {
            this.owner = owner;
            this.key = key;
        }

        public TagKey<T> key() { return key; }

        private List<Holder<T>> contents() {
            Registry<T> registry = BuiltInRegistries.byKey(key.registry());
            List<Holder<T>> out = new ArrayList<>();
            for (ResourceLocation id : key.values()) registry.getHolder(id).ifPresent(out::add);
            return out;
        }

        @Override public Stream<Holder<T>> stream() { return contents().stream(); }
        @Override public int size() { return contents().size(); }
        @Override public Either<TagKey<T>, List<Holder<T>>> unwrap() { return Either.left(key); }
        @Override public boolean contains(Holder<T> holder) { return holder.is(key); }
        @Override public Holder<T> get(int index) { return contents().get(index); }
        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public Iterator<Holder<T>> iterator() { return contents().iterator(); }
        @Override public boolean canSerializeIn(HolderOwner<T> owner) { return this.owner.canSerializeIn(owner); }
        @Override public String toString() { return "NamedSet(" + key + ")"; }
    }

    default boolean canSerializeIn(HolderOwner<T> owner) { return true; }

}
