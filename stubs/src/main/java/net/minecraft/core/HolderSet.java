// Stand-in for Minecraft's HolderSet: only what the mod calls.
package net.minecraft.core;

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

    boolean contains(Holder<T> holder);

    Optional<TagKey<T>> unwrapKey();

    @SafeVarargs
    static <T> Direct<T> direct(Holder<T>... holders) { return new Direct<>(List.of(holders)); }

    static <T> Direct<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }

    static <E, T> Direct<T> direct(Function<E, Holder<T>> f, Collection<E> values) { return direct(values.stream().map(f).toList()); }

    final class Direct<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;

        Direct(List<Holder<T>> contents) { this.contents = contents; }

        @Override public Stream<Holder<T>> stream() { return contents.stream(); }
        /**
         * Also matches any holder bound to the same value, where Minecraft's direct set matches
         * only equal holders.
         */
        @Override public boolean contains(Holder<T> holder) {
            for (Holder<T> h : contents) if (h == holder || h.equals(holder) || h.is(holder)) return true;
            return false;
        }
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

        /**
         * Rebuilt from the tag's listed ids on every call, skipping ids the registry lacks, where
         * Minecraft uses the list bound to the tag when tags load.
         */
        private List<Holder<T>> contents() {
            Registry<T> registry = BuiltInRegistries.byKey(key.registry());
            List<Holder<T>> out = new ArrayList<>();
            for (ResourceLocation id : key.values()) registry.getHolder(id).ifPresent(out::add);
            return out;
        }

        @Override public Stream<Holder<T>> stream() { return contents().stream(); }
        @Override public boolean contains(Holder<T> holder) { return holder.is(key); }
        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public Iterator<Holder<T>> iterator() { return contents().iterator(); }
        @Override public String toString() { return "NamedSet(" + key + ")"; }
    }

}
