/*
 * Supplies datagen bootstrap entries for biome modifiers. bootstrap registers one
 * DragonOreBiomeModifier per dragon ore, and bootstrapAlgae registers a stock add-features
 * modifier for river biomes. Both resolve placed features and biomes through the bootstrap context
 * with getOrThrow, so every referenced placed-feature key and biome tag must be available to those
 * lookups or generation fails.
 */
package com.Norrinex.dragonsofberk.world.gen;

import com.Norrinex.dragonsofberk.registry.ModTags;
import com.Norrinex.dragonsofberk.world.feature.ModPlacedFeatures;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.BiomeModifiers;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * BiomeModifier bootstrap entries for dragon-unique ore (belzium, gronckle_iron),
 * each with its own biome tag and config key handled by DragonOreBiomeModifier,
 * plus glowing algae in river biomes.
 */
public class ModOreGeneration {

    public static final ResourceKey<BiomeModifier> ADD_BELZIUM_ORE =
        ResourceKey.create(NeoForgeRegistries.Keys.BIOME_MODIFIERS,
            ResourceLocation.fromNamespaceAndPath("dragonsofberk", "add_belzium_ore"));

    public static final ResourceKey<BiomeModifier> ADD_GRONCKLE_IRON_ORE =
        ResourceKey.create(NeoForgeRegistries.Keys.BIOME_MODIFIERS,
            ResourceLocation.fromNamespaceAndPath("dragonsofberk", "add_gronckle_iron_ore"));

    /**
     * Each ore pairs its placed feature with its own biome tag and config key. "belzium" and
     * "gronckle_iron" must match the strings tested in DragonOreBiomeModifier.isUntaggedDimension
     * and the config's keys, or that ore loses its config and fallback paths.
     */
    public static void bootstrap(BootstrapContext<BiomeModifier> context) {
        HolderGetter<PlacedFeature> placedFeatures = context.lookup(Registries.PLACED_FEATURE);
        HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);

        // A tag lookup yields a holder set that follows the tag's contents, so adding a biome to
        // the tag extends generation without touching this code.
        context.register(ADD_BELZIUM_ORE,
            new DragonOreBiomeModifier(
                placedFeatures.getOrThrow(ModPlacedFeatures.BELZIUM_ORE_PLACED),
                biomes.getOrThrow(ModTags.Biomes.BELZIUM_GENERATES_IN),
                "belzium"
            ));

        context.register(ADD_GRONCKLE_IRON_ORE,
            new DragonOreBiomeModifier(
                placedFeatures.getOrThrow(ModPlacedFeatures.GRONCKLE_IRON_ORE_PLACED),
                biomes.getOrThrow(ModTags.Biomes.GRONCKLE_IRON_GENERATES_IN),
                "gronckle_iron"
            ));
    }

    /**
     * This key is registered only by bootstrapAlgae, not by bootstrap, so both methods must run
     * for all three entries to exist.
     */
    public static final ResourceKey<BiomeModifier> ADD_GLOWING_ALGAE =
        ResourceKey.create(NeoForgeRegistries.Keys.BIOME_MODIFIERS,
            ResourceLocation.fromNamespaceAndPath("dragonsofberk", "add_glowing_algae"));

    public static void bootstrapAlgae(BootstrapContext<BiomeModifier> context) {
        HolderGetter<PlacedFeature> placedFeatures = context.lookup(Registries.PLACED_FEATURE);
        HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);

        // NeoForge's built-in add-features modifier ignores the ore config entirely. It wraps the
        // one placed feature in a direct holder set and adds it at VEGETAL_DECORATION to every
        // biome tagged as a river.
        context.register(ADD_GLOWING_ALGAE,
            new BiomeModifiers.AddFeaturesBiomeModifier(
                biomes.getOrThrow(BiomeTags.IS_RIVER),
                HolderSet.direct(placedFeatures.getOrThrow(ModPlacedFeatures.GLOWING_ALGAE_PLACED)),
                GenerationStep.Decoration.VEGETAL_DECORATION
            ));
    }

    private ModOreGeneration() {
    }
}
