/*
 * Adds dragon spawn entries to biomes from the spawn configuration rather than from data-driven
 * fields. In the ADD phase, modify rebuilds the full list of parsed spawn records and adds a
 * spawner for every record whose biome list names the current biome. The codec is a unit codec
 * over one shared instance, so the modifier holds no state; all data comes from
 * ModConfigs.spawnConfig, which is dereferenced without a null check and so must be loaded before
 * biome modification runs.
 */
package com.Norrinex.dragonsofberk.world.gen;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.config.configs.DragonSpawnConfig;
import com.Norrinex.dragonsofberk.config.util.SpawnConfigParser;
import com.Norrinex.dragonsofberk.config.util.SpawnDataStorage;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import com.mojang.serialization.MapCodec;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.MobSpawnSettingsBuilder;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;

/**
 * Single BiomeModifier that registers all configured creature spawns on biomes.
 *
 * For each dragon in DragonSpawnConfig: parse the entry into SpawnDataStorage records;
 * if the current biome's resource location is in any entry's biomes list, register the
 * dragon in its MobCategory with the configured weight/min/max.
 */
public final class DragonSpawnBiomeModifier implements BiomeModifier {

    /**
     * This is the instance the unit codec in ModBiomeModifierSerializers returns, and the private
     * constructor keeps it the only one.
     */
    public static final DragonSpawnBiomeModifier INSTANCE = new DragonSpawnBiomeModifier();

    private DragonSpawnBiomeModifier() {
    }

    @Override
    public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        // Every other phase passes through untouched, so each matching spawn is added once per
        // biome.
        if (phase != Phase.ADD) return;

        Optional<ResourceKey<Biome>> biomeKey = biome.unwrapKey();
        // Biomes with no registry key cannot be matched by id and get no dragon spawns.
        if (biomeKey.isEmpty()) return;
        ResourceLocation biomeId = biomeKey.get().location();

        MobSpawnSettingsBuilder spawns = builder.getMobSpawnSettings();
        // allConfiguredSpawns re-reads and re-parses all thirteen config entries on each call, so
        // that work repeats for every biome modified.
        for (SpawnDataStorage data : allConfiguredSpawns()) {
            // Each biome string is trimmed and then parsed, so " plains" becomes minecraft:plains
            // because an id without a namespace defaults to minecraft. An id that
            // ResourceLocation.parse rejects throws and ends modification of this biome.
            boolean appliesToBiome = data.biomes().stream()
                .map(String::trim)
                .map(ResourceLocation::parse)
                .anyMatch(biomeId::equals);
            if (!appliesToBiome) continue;
            // The category comes from the entity type itself. If two records for the same dragon
            // both list this biome, two separate spawner entries are added.
            spawns.addSpawn(
                data.dragon().getCategory(),
                new MobSpawnSettings.SpawnerData(data.dragon(), data.weight(), data.minCount(), data.maxCount())
            );
        }
    }

    /**
     * Per-dragon lists are flattened into one list in the fixed order below. Config values are
     * read at call time, so a change in the spawn config shows up the next time biomes are
     * modified.
     */
    private static List<SpawnDataStorage> allConfiguredSpawns() {
        DragonSpawnConfig cfg = ModConfigs.spawnConfig;
        return List.of(
            SpawnConfigParser.parse(ModEntities.STINGER.get(), cfg.stingerData.get()),
            SpawnConfigParser.parse(ModEntities.TERRIBLE_TERROR.get(), cfg.terribleTerrorData.get()),
            SpawnConfigParser.parse(ModEntities.DEADLY_NADDER.get(), cfg.deadlyNadderData.get()),
            SpawnConfigParser.parse(ModEntities.GRONCKLE.get(), cfg.gronckleData.get()),
            SpawnConfigParser.parse(ModEntities.ZIPPLEBACK.get(), cfg.zipplebackData.get()),
            SpawnConfigParser.parse(ModEntities.LIGHT_FURY.get(), cfg.lightFuryData.get()),
            SpawnConfigParser.parse(ModEntities.NIGHT_FURY.get(), cfg.nightFuryData.get()),
            SpawnConfigParser.parse(ModEntities.MONSTROUS_NIGHTMARE.get(), cfg.nightmareData.get()),
            SpawnConfigParser.parse(ModEntities.TRIPLE_STRYKE.get(), cfg.tripleStrykeData.get()),
            SpawnConfigParser.parse(ModEntities.SKRILL.get(), cfg.skrillData.get()),
            SpawnConfigParser.parse(ModEntities.STORMCUTTER.get(), cfg.stormcutterData.get()),
            SpawnConfigParser.parse(ModEntities.FLIGHTMARE.get(), cfg.flightmareData.get()),
            SpawnConfigParser.parse(ModEntities.DEATHGRIPPER.get(), cfg.deathgripperData.get())
        ).stream().flatMap(Collection::stream).toList();
    }

    @Override
    public MapCodec<? extends BiomeModifier> codec() {
        return ModBiomeModifierSerializers.DRAGON_SPAWNS.get();
    }
}
