// Stand-in for Minecraft's RegistryFileCodec: only what the mod calls (a holder written as its id, or inline).
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class RegistryFileCodec<E> implements Codec<Holder<E>> {
    private final ResourceKey<? extends Registry<E>> registryKey;
    private final Codec<E> elementCodec;
    private final boolean allowInline;

    private RegistryFileCodec(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec, boolean allowInline) {
        this.registryKey = registryKey;
        this.elementCodec = elementCodec;
        this.allowInline = allowInline;
    }

    public static <E> RegistryFileCodec<E> create(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec) { return create(registryKey, elementCodec, true); }

    public static <E> RegistryFileCodec<E> create(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec, boolean allowInline) {
        return new RegistryFileCodec<>(registryKey, elementCodec, allowInline);
    }

    /** The live registry's holder for an id; bound later if the value is not registered yet. */
    static <E> Holder<E> holderFor(ResourceKey<? extends Registry<E>> registryKey, ResourceLocation id) {
        Registry<E> registry = BuiltInRegistries.byKey(registryKey);
        ResourceKey<E> key = ResourceKey.create(registryKey, id);
        return registry instanceof MappedRegistry<E> m ? m.getOrCreateHolder(key) : registry.getHolderOrThrow(key);
    }

    @Override public <T> DataResult<Pair<Holder<E>, T>> decode(DynamicOps<T> ops, T input) {
        DataResult<String> s = ops.getStringValue(input);
        if (s.isSuccess()) {
            // Ids resolve against the global registry whatever the ops, and give an unbound holder
            // when the value is not registered yet. Minecraft's version needs RegistryOps to look
            // ids up, reports an error for ids it cannot find, and without RegistryOps decodes
            // only the inline form.
            return ResourceLocation.read(s.result().get()).map(id -> Pair.of(holderFor(registryKey, id), ops.empty()));
        }
        if (!allowInline) return DataResult.error(() -> "Inline definitions not allowed here");
        return elementCodec.decode(ops, input).map(p -> p.mapFirst(Holder::direct));
    }

    @Override public <T> DataResult<T> encode(Holder<E> input, DynamicOps<T> ops, T prefix) {
        if (input.unwrapKey().isPresent()) return DataResult.success(ops.createString(input.unwrapKey().get().location().toString()));
        return elementCodec.encode(input.value(), ops, prefix);
    }

    @Override public String toString() { return "RegistryFileCodec[" + registryKey.location() + "]"; }
}
