// Stand-in for Minecraft's RegistryFixedCodec: only what the mod calls (a holder written as its id).
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;

public final class RegistryFixedCodec<E> implements Codec<Holder<E>> {
    private final ResourceKey<? extends Registry<E>> registryKey;

    private RegistryFixedCodec(ResourceKey<? extends Registry<E>> registryKey) { this.registryKey = registryKey; }

    public static <E> RegistryFixedCodec<E> create(ResourceKey<? extends Registry<E>> registryKey) { return new RegistryFixedCodec<>(registryKey); }

    @Override public <T> DataResult<Pair<Holder<E>, T>> decode(DynamicOps<T> ops, T input) {
        // This works with any ops and yields an unbound holder for unknown ids; Minecraft's
        // version needs RegistryOps and fails on ids it cannot find.
        return ResourceLocation.CODEC.parse(ops, input).map(id -> Pair.of(RegistryFileCodec.holderFor(registryKey, id), ops.empty()));
    }

    @Override public <T> DataResult<T> encode(Holder<E> input, DynamicOps<T> ops, T prefix) {
        return input.unwrapKey().<DataResult<T>>map(k -> DataResult.success(ops.createString(k.location().toString())))
                .orElseGet(() -> DataResult.error(() -> "Elements from registry " + registryKey + " can't be serialized to a value"));
    }
}
