/*
 * Supplies the data generator with the mod's world-generation registry entries under the
 * "dragonsofberk" namespace. BUILDER pairs five registries with the bootstrap callbacks that fill
 * them. Configured and placed features come from ModPlacedFeatures, while the nest structure, its
 * structure set and the biome modifiers are built here. The structure pulls its allowed biomes
 * from the HAS_SPEED_STINGER_NEST tag. The structure set reaches the structure through the
 * SPEED_STINGER_NEST key, so these keys are what tie the entries together.
 */
package com.Norrinex.dragonsofberk.world.gen;

import com.Norrinex.dragonsofberk.world.feature.ModPlacedFeatures;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Writes the mod's world-generation entries: configured and placed features, the nest structure and
 * its structure set, and the biome modifiers (ores, algae and the config-driven dragon spawns).
 */
public class ModWorldGenProvider extends DatapackBuiltinEntriesProvider {

    /**
     * Key of the one biome modifier that carries the dragon spawns; bootstrapBiomeModifiers
     * registers DragonSpawnBiomeModifier.INSTANCE under it.
     */
    public static final ResourceKey<BiomeModifier> DRAGON_SPAWNS =
        ResourceKey.create(NeoForgeRegistries.Keys.BIOME_MODIFIERS, id("dragon_spawns"));

    /**
     * The structure set below resolves this key with getOrThrow, so the two keys must stay in
     * step.
     */
    public static final ResourceKey<Structure> SPEED_STINGER_NEST =
        ResourceKey.create(Registries.STRUCTURE, id("speed_stinger_nest"));
    public static final ResourceKey<StructureSet> SPEED_STINGER_NESTS =
        ResourceKey.create(Registries.STRUCTURE_SET, id("speed_stinger_nests"));

    /** Biomes a Speed Stinger nest may start in. */
    public static final TagKey<Biome> HAS_SPEED_STINGER_NEST =
        TagKey.create(Registries.BIOME, id("has_structure/speed_stinger_nest"));

    /**
     * Each add names a registry and the callback that registers its entries when the provider
     * runs; the callbacks look each other's entries up by key through context.lookup.
     */
    public static final RegistrySetBuilder BUILDER = new RegistrySetBuilder()
        .add(Registries.CONFIGURED_FEATURE, ModPlacedFeatures::bootstrapConfigured)
        .add(Registries.PLACED_FEATURE, ModPlacedFeatures::bootstrap)
        .add(Registries.STRUCTURE, ModWorldGenProvider::bootstrapStructures)
        .add(Registries.STRUCTURE_SET, ModWorldGenProvider::bootstrapStructureSets)
        .add(NeoForgeRegistries.Keys.BIOME_MODIFIERS, ModWorldGenProvider::bootstrapBiomeModifiers);

    public ModWorldGenProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        // The namespace set matches the one id() uses, so the generated entries are the ones
        // created with the mod's own ids.
        super(output, registries, BUILDER, Set.of("dragonsofberk"));
    }

    /** Ores, algae, and the one modifier that adds every configured dragon spawn (DragonSpawnBiomeModifier). */
    private static void bootstrapBiomeModifiers(BootstrapContext<BiomeModifier> context) {
        // Ore and algae modifiers are registered by ModOreGeneration into the same context; each
        // needs a key distinct from DRAGON_SPAWNS.
        ModOreGeneration.bootstrap(context);
        ModOreGeneration.bootstrapAlgae(context);
        context.register(DRAGON_SPAWNS, DragonSpawnBiomeModifier.INSTANCE);
    }

    private static void bootstrapStructures(BootstrapContext<Structure> context) {
        // The biome tag becomes the structure's biome set, so a nest start is only allowed in
        // biomes listed under has_structure/speed_stinger_nest.
        HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);
        // The empty map means no spawn overrides inside the structure, and TerrainAdjustment.NONE
        // leaves the ground to the piece itself; the template id is passed through to
        // NestStructure.
        context.register(SPEED_STINGER_NEST, new NestStructure(
            new Structure.StructureSettings(biomes.getOrThrow(HAS_SPEED_STINGER_NEST), java.util.Map.of(),
                GenerationStep.Decoration.SURFACE_STRUCTURES, TerrainAdjustment.NONE),
            ModPlacedFeatures.SPEED_STINGER_NEST_TEMPLATE));
    }

    /** About one nest per 32x32 chunks, never two closer than 12 chunks. */
    private static void bootstrapStructureSets(BootstrapContext<StructureSet> context) {
        HolderGetter<Structure> structures = context.lookup(Registries.STRUCTURE);
        // Spacing 32 and separation 12 split the world into 32x32-chunk cells and put one start in
        // each cell at an offset of 0 to 19 chunks per axis (32 minus 12). A cell whose first
        // chunk is 64 therefore starts its nest between chunks 64 and 83, which keeps neighbours
        // at least 12 chunks apart. LINEAR makes that offset uniform, and the last argument is the
        // salt mixed into the placement seed.
        context.register(SPEED_STINGER_NESTS, new StructureSet(structures.getOrThrow(SPEED_STINGER_NEST),
            new RandomSpreadStructurePlacement(32, 12, RandomSpreadType.LINEAR, 587_219_034)));
    }

    /**
     * Every key and tag in this class gets its id from here, so all of them share the mod
     * namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk", path);
    }
}
