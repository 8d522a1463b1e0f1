// Stand-in for Minecraft's Util: only what the mod calls.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.Optional;
import java.util.List;

public final class Util {
    public static final long NANOS_PER_MILLI = 1000000L;

    private Util() {}

    public static long getMillis() { return getNanos() / NANOS_PER_MILLI; }

    public static long getNanos() { return System.nanoTime(); }

    public static long getEpochMillis() { return System.currentTimeMillis(); }

    public static <T, R> Function<T, R> memoize(Function<T, R> f) {
        Map<T, R> cache = new ConcurrentHashMap<>();
        return t -> cache.computeIfAbsent(t, f);
    }

    public static <T, U, R> BiFunction<T, U, R> memoize(BiFunction<T, U, R> f) {
        Map<List<Object>, R> cache = new ConcurrentHashMap<>();
        return (t, u) -> cache.computeIfAbsent(List.of(t, u), k -> f.apply(t, u));
    }

    public static <T> T make(Supplier<T> factory) { return factory.get(); }

    public static <T> T make(T object, java.util.function.Consumer<? super T> init) {
        init.accept(object);
        return object;
    }

    public static String makeDescriptionId(String type, @org.jetbrains.annotations.Nullable net.minecraft.resources.ResourceLocation id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

}
