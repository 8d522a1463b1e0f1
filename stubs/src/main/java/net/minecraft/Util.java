// Stand-in for Minecraft's Util: only what the mod calls.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.Optional;

public final class Util {
    public static final long NANOS_PER_MILLI = 1000000L;

    public static long getMillis() { return getNanos() / NANOS_PER_MILLI; }

    public static long getNanos() { return System.nanoTime(); }

    public static <T, R> Function<T, R> memoize(Function<T, R> f) {
        Map<T, R> cache = new ConcurrentHashMap<>();
        return t -> cache.computeIfAbsent(t, f);
    }

    public static String makeDescriptionId(String type, @org.jetbrains.annotations.Nullable net.minecraft.resources.ResourceLocation id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

}
