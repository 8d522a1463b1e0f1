// Stand-in for Minecraft's RegistryCodecs: only what the mod calls ("#tag", an id, or a list of ids).
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.List;

public final class RegistryCodecs {
    public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> registryKey) { return homogeneousList(registryKey, false); }

    public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> registryKey, boolean forceList) {
        Codec<Holder<E>> holder = RegistryFixedCodec.create(registryKey);
        Codec<List<Holder<E>>> list = holder.listOf();
        return new Codec<>() {
            @Override public <T> DataResult<Pair<HolderSet<E>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<String> s = ops.getStringValue(input);
                if (s.isSuccess()) {
                    String text = s.result().get();
                    if (text.startsWith("#")) {
                        // Tags are looked up in the built-in registry for this key whatever the
                        // ops are, where the game resolves them through the registry access that
                        // RegistryOps carries.
                        return ResourceLocation.read(text.substring(1)).map(id ->
                                Pair.of(BuiltInRegistries.byKey(registryKey).getOrCreateTag(TagKey.create(registryKey, id)), ops.empty()));
                    }
                    return holder.decode(ops, input).map(p -> p.mapFirst(h -> HolderSet.direct(List.of(h))));
                }
                return list.decode(ops, input).map(p -> p.mapFirst(HolderSet::direct));
            }

            @Override public <T> DataResult<T> encode(HolderSet<E> input, DynamicOps<T> ops, T prefix) {
                if (input.unwrapKey().isPresent()) return DataResult.success(ops.createString("#" + input.unwrapKey().get().location()));
                List<Holder<E>> holders = input.stream().toList();
                if (holders.size() == 1 && !forceList) return holder.encode(holders.get(0), ops, prefix);
                return list.encode(holders, ops, prefix);
            }
        };
    }
}
