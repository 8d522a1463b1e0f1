// Stand-in for NeoForge's NeoForgeRegistries: only what the mod calls.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.world.BiomeModifier;

public class NeoForgeRegistries {
    /**
     * In this stub the registry is a bare MappedRegistry. NeoForge builds it with RegistryBuilder
     * and defines many more registries, such as fluid and attachment types.
     */
    public static final Registry<MapCodec<? extends BiomeModifier>> BIOME_MODIFIER_SERIALIZERS =
            BuiltInRegistries.addHostRegistry(new MappedRegistry<>(Keys.BIOME_MODIFIER_SERIALIZERS));

    public static final class Keys {
        public static final ResourceKey<Registry<MapCodec<? extends BiomeModifier>>> BIOME_MODIFIER_SERIALIZERS = key("biome_modifier_serializers");
        /** A data-driven registry: filled from data/<ns>/neoforge/biome_modifier/*.json. */
        public static final ResourceKey<Registry<BiomeModifier>> BIOME_MODIFIERS = key("biome_modifier");

        private static <T> ResourceKey<Registry<T>> key(String name) {
            return ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", name));
        }
    }
}
