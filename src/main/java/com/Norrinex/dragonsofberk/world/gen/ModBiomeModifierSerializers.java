/*
 * Registers the two biome modifier codecs in the mod's deferred register. Each modifier's codec
 * method returns its holder from here, so the registered codec and the modifier type always stay
 * paired.
 */
package com.Norrinex.dragonsofberk.world.gen;

import com.mojang.serialization.MapCodec;

import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Registers our custom BiomeModifier codecs so biome modifier JSON entries can
 * declare {@code "type": "dragonsofberk:dragon_spawns"} or
 * {@code "type": "dragonsofberk:ore_gen"}.
 */
public class ModBiomeModifierSerializers {
    public static final DeferredRegister<MapCodec<? extends BiomeModifier>> BIOME_MODIFIER_SERIALIZERS =
        DeferredRegister.create(NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, "dragonsofberk");

    /**
     * MapCodec.unit decodes any entry to the shared INSTANCE and encodes no fields, so a
     * dragon_spawns entry needs nothing beyond its type.
     */
    public static final DeferredHolder<MapCodec<? extends BiomeModifier>, MapCodec<DragonSpawnBiomeModifier>> DRAGON_SPAWNS =
        BIOME_MODIFIER_SERIALIZERS.register("dragon_spawns", () -> MapCodec.unit(DragonSpawnBiomeModifier.INSTANCE));

    /**
     * This reuses DragonOreBiomeModifier.CODEC, so ore_gen entries must supply feature, biomes and
     * config_key.
     */
    public static final DeferredHolder<MapCodec<? extends BiomeModifier>, MapCodec<DragonOreBiomeModifier>> ORE_GEN =
        BIOME_MODIFIER_SERIALIZERS.register("ore_gen", () -> DragonOreBiomeModifier.CODEC);
}
