/*
 * Defines the data-generated configured and placed features for two ores, the glowing river algae
 * and the Speed Stinger nest. bootstrapConfigured must be run so its keys exist before bootstrap
 * turns them into placed features, because each placed feature is looked up with getOrThrow. A
 * configured feature says what to place. A placed feature adds per-chunk placement modifiers,
 * applied in list order, that choose where. The nest has only a configured key, so it gets no
 * placed feature here.
 */
package com.Norrinex.dragonsofberk.world.feature;

import com.Norrinex.dragonsofberk.registry.ModBlocks;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.BlockPredicateFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.HeightmapPlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.structure.templatesystem.TagMatchTest;
import net.neoforged.neoforge.common.Tags;

/**
 * Configured and placed features of the mod: the two ores, the river algae and the Speed Stinger nest.
 * ModWorldGenProvider runs both bootstraps; ModOreGeneration's biome modifiers name the placed keys.
 */
public final class ModPlacedFeatures {

    // Configured features
    public static final ResourceKey<ConfiguredFeature<?, ?>> BELZIUM_ORE_KEY = configuredKey("belzium_ore");
    /**
     * Configured keys and placed keys live in different registries, so the placed keys below take
     * their own names even where the stem is shared.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> GRONCKLE_IRON_ORE_KEY = configuredKey("gronckle_iron_ore");
    public static final ResourceKey<ConfiguredFeature<?, ?>> GLOWING_ALGAE_KEY = configuredKey("glowing_algae");
    /** The nest on its own, for /place feature; world generation places nests through the nest structure. */
    public static final ResourceKey<ConfiguredFeature<?, ?>> SPEED_STINGER_NEST_KEY = configuredKey("speed_stinger_nest");

    // Placed features
    public static final ResourceKey<PlacedFeature> BELZIUM_ORE_PLACED = placedKey("belzium_ore_placed");
    public static final ResourceKey<PlacedFeature> GRONCKLE_IRON_ORE_PLACED = placedKey("gronckle_iron_ore_placed");
    public static final ResourceKey<PlacedFeature> GLOWING_ALGAE_PLACED = placedKey("glowing_algae_placed");

    /** The NBT template of the Speed Stinger nest (data/dragonsofberk/structure/speed_stinger_nest.nbt). */
    public static final ResourceLocation SPEED_STINGER_NEST_TEMPLATE =
        ResourceLocation.fromNamespaceAndPath("dragonsofberk", "speed_stinger_nest");

    /** Algae grows along one river stretch of this many blocks in ALGAE_STRETCH_ONE_IN. */
    public static final int ALGAE_STRETCH_CELL = 64;
    public static final int ALGAE_STRETCH_ONE_IN = 4;

    /**
     * Every ore target uses the block's default state, so the placed ore never varies in its block
     * state properties.
     */
    public static void bootstrapConfigured(BootstrapContext<ConfiguredFeature<?, ?>> context) {
        // Gronckle iron replaces stone and deepslate. Belzium replaces only end stone (and the c:end_stones family).
        Block belzium = ModBlocks.BELZIUM_ORE.get();
        Block gronckleIron = ModBlocks.GRONCKLE_IRON_ORE.get();

        // Belzium has a single target, the end stones tag, so a try only places ore where that
        // stone is present. The number 5 is the vein size.
        register(context, BELZIUM_ORE_KEY, Feature.ORE, new OreConfiguration(List.of(
            OreConfiguration.target(new TagMatchTest(Tags.Blocks.END_STONES), belzium.defaultBlockState())), 5));

        // Two targets let one vein run through both stone and deepslate, with a vein size of 8.
        register(context, GRONCKLE_IRON_ORE_KEY, Feature.ORE, new OreConfiguration(List.of(
            OreConfiguration.target(new TagMatchTest(BlockTags.STONE_ORE_REPLACEABLES), gronckleIron.defaultBlockState()),
            OreConfiguration.target(new TagMatchTest(BlockTags.DEEPSLATE_ORE_REPLACEABLES), gronckleIron.defaultBlockState())), 8));

        // The simple-block feature places one algae block at each position the placement chain
        // hands it.
        register(context, GLOWING_ALGAE_KEY, Feature.SIMPLE_BLOCK,
            new SimpleBlockConfiguration(BlockStateProvider.simple(ModBlocks.GLOWING_ALGAE.get())));

        // The nest template is passed in by location, and the optional second value is left empty.
        register(context, SPEED_STINGER_NEST_KEY, ModFeatures.NEST.get(),
            new NestFeatureConfig(SPEED_STINGER_NEST_TEMPLATE, Optional.empty()));
    }

    /**
     * Each placed feature is bound to the configured entry made in bootstrapConfigured through
     * this lookup.
     */
    public static void bootstrap(BootstrapContext<PlacedFeature> context) {
        HolderGetter<ConfiguredFeature<?, ?>> configured = context.lookup(Registries.CONFIGURED_FEATURE);

        // Per chunk, 4 tries are spread across the chunk and given a height picked uniformly from
        // −64 to 80. BiomeFilter then drops any try whose biome does not list this placed feature.
        register(context, BELZIUM_ORE_PLACED, configured, BELZIUM_ORE_KEY, List.of(
            CountPlacement.of(4),
            InSquarePlacement.spread(),
            HeightRangePlacement.uniform(VerticalAnchor.absolute(-64), VerticalAnchor.absolute(80)),
            BiomeFilter.biome()));

        // Gronckle iron tries more often than belzium, 10 times per chunk, over the narrower band
        // −48 to 64.
        register(context, GRONCKLE_IRON_ORE_PLACED, configured, GRONCKLE_IRON_ORE_KEY, List.of(
            CountPlacement.of(10),
            InSquarePlacement.spread(),
            HeightRangePlacement.uniform(VerticalAnchor.absolute(-48), VerticalAnchor.absolute(64)),
            BiomeFilter.biome()));

        // The stretch filter comes first: it keeps or drops the whole chunk, so algae stays on some
        // stretches of a river instead of dotting all of it. Each kept try lands on the river bed, in water.
        register(context, GLOWING_ALGAE_PLACED, configured, GLOWING_ALGAE_KEY, List.of(
            RiverStretchFilter.of(ALGAE_STRETCH_CELL, ALGAE_STRETCH_ONE_IN),
            CountPlacement.of(12),
            InSquarePlacement.spread(),
            HeightmapPlacement.onHeightmap(Heightmap.Types.OCEAN_FLOOR_WG),
            BlockPredicateFilter.forPredicate(BlockPredicate.matchesBlocks(Blocks.WATER)),
            BiomeFilter.biome()));
    }

    /**
     * Wraps a feature and its matching config into a ConfiguredFeature under the given key. The
     * type parameters make the compiler reject a config that does not match the feature.
     */
    private static <FC extends FeatureConfiguration, F extends Feature<FC>> void register(
            BootstrapContext<ConfiguredFeature<?, ?>> context, ResourceKey<ConfiguredFeature<?, ?>> key, F feature, FC config) {
        context.register(key, new ConfiguredFeature<>(feature, config));
    }

    /**
     * getOrThrow fails if the configured key has not been registered, which is why the configured
     * bootstrap must come first. The modifier list is copied, so the PlacedFeature does not share
     * the list it was given.
     */
    private static void register(BootstrapContext<PlacedFeature> context, ResourceKey<PlacedFeature> key,
                                 HolderGetter<ConfiguredFeature<?, ?>> configured, ResourceKey<ConfiguredFeature<?, ?>> feature,
                                 List<PlacementModifier> placement) {
        context.register(key, new PlacedFeature(configured.getOrThrow(feature), List.copyOf(placement)));
    }

    /**
     * Both key helpers put names in the same "dragonsofberk" namespace. Only the target registry
     * differs.
     */
    private static ResourceKey<ConfiguredFeature<?, ?>> configuredKey(String name) {
        return ResourceKey.create(Registries.CONFIGURED_FEATURE, ResourceLocation.fromNamespaceAndPath("dragonsofberk", name));
    }

    private static ResourceKey<PlacedFeature> placedKey(String name) {
        return ResourceKey.create(Registries.PLACED_FEATURE, ResourceLocation.fromNamespaceAndPath("dragonsofberk", name));
    }

    /**
     * Only static keys and bootstraps live here, so the class is never instantiated.
     */
    private ModPlacedFeatures() {
    }
}
