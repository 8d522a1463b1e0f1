/*
 * Tests how the shipped dragon spawn biome modifier turns pipe-separated spawn config lines into
 * biome spawns, and checks that a booted overworld already carries the shipped spawns, ores and
 * river algae. The first test swaps the shared stinger and gronckle config lists, applies the
 * modifier to test biomes through an empty ModifiableBiomeInfo, and restores the lists in a
 * finally block. spawnsIn flattens the result into "type weight min-max" strings, so whole spawn
 * lists can be compared with assertEquals.
 */
package com.Norrinex.dragonsofberk.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.config.configs.DragonSpawnConfig;
import com.Norrinex.dragonsofberk.config.util.SpawnConfigParser;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;

class DragonSpawnBiomeModifierTest {

    @Test
    void addsEachConfigLineToTheBiomesItNamesAndSkipsBadLines() {
        WorldgenTestSupport.boot();
        DragonSpawnConfig cfg = ModConfigs.spawnConfig;
        // As the expected strings show, each line reads weight|min|max|biomes: 7|2|4 on marsh
        // becomes weight 7, min 2, max 4. The second line has the non-integer weight x, and the
        // third has min 5 above max 2; both name void.
        List<String> stinger = List.of("7|2|4|dragonsofberk_test:marsh", "x|1|2|dragonsofberk_test:void", "3|5|2|dragonsofberk_test:void");
        // One line can list several biomes separated by a comma and a space, and each of them gets
        // the spawn.
        List<String> gronckle = List.of("5|1|3|dragonsofberk_test:marsh, dragonsofberk_test:cliffs");
        // Both values are saved before they are overwritten, so the finally block can restore the
        // shared config for other tests.
        var stingerBefore = cfg.stingerData.get();
        var gronckleBefore = cfg.gronckleData.get();
        cfg.stingerData.set(stinger);
        cfg.gronckleData.set(gronckle);
        try {
            // The shipped biome modifier of type dragonsofberk:dragon_spawns is what applies the config.
            BiomeModifier spawns = WorldgenTestSupport.entry(NeoForgeRegistries.Keys.BIOME_MODIFIERS, "dragonsofberk:dragon_spawns");
            EntityType<?> stingerType = ModEntities.STINGER.get();
            EntityType<?> gronckleType = ModEntities.GRONCKLE.get();

            // assertEquals on lists also checks order, so the stinger spawn must come before the
            // gronckle one.
            assertEquals(List.of(spawn(stingerType, 7, 2, 4), spawn(gronckleType, 5, 1, 3)), spawnsIn("dragonsofberk_test:marsh", spawns));
            assertEquals(List.of(spawn(gronckleType, 5, 1, 3)), spawnsIn("dragonsofberk_test:cliffs", spawns));
            // Only bad lines name this biome: nothing is added, and each line's problem is reported.
            assertEquals(List.of(), spawnsIn("dragonsofberk_test:void", spawns));
            // The first bad line fails on its weight field x and reports this translation key.
            assertEquals("dragonsofberk.config.error.spawn.not_integer", SpawnConfigParser.describeProblem(stinger.get(1)));
            // Only checked for non-null, so any problem the parser reports for the min-above-max
            // line passes.
            assertNotNull(SpawnConfigParser.describeProblem(stinger.get(2)));
        } finally {
            cfg.stingerData.set(stingerBefore);
            cfg.gronckleData.set(gronckleBefore);
        }
    }

    @Test
    void theBootedOverworldsBiomesCarryTheShippedSpawnsAndOres() {
        // The biome at the world origin is used as plains; the assertions below depend on the
        // booted level putting plains there.
        Biome plains = WorldgenTestSupport.boot().level().getBiome(BlockPos.ZERO).value();
        List<String> spawns = new ArrayList<>();
        for (MobCategory category : MobCategory.values())
            for (MobSpawnSettings.SpawnerData d : plains.getMobSettings().getMobs(category).unwrap()) spawns.add(EntityType.getKey(d.type).getPath());
        // The default spawn config names plains for these two.
        assertTrue(spawns.containsAll(List.of("terrible_terror", "deadly_nadder")), "spawns: " + spawns);
        // Unlike spawnsIn, this reads the biome as the server built it at boot, so it covers the
        // modifiers the server itself applied.
        assertTrue(placed(plains).contains("gronckle_iron_ore_placed"), "overworld ore");
        assertTrue(placed(WorldgenTestSupport.biome("minecraft:river").value()).contains("glowing_algae_placed"), "river algae");
    }

    private static List<String> placed(Biome biome) {
        // Flattens every generation step into one list of placed feature paths; orElseThrow fails
        // on an unregistered direct holder.
        return biome.getGenerationSettings().features().stream().flatMap(step -> step.stream())
            .map(f -> f.unwrapKey().orElseThrow().location().getPath()).toList();
    }

    /** Every spawn the modifier gives this biome, as "type weight min-max". */
    private static List<String> spawnsIn(String biomeId, BiomeModifier modifier) {
        Holder<Biome> biome = WorldgenTestSupport.biome(biomeId);
        // A fresh, empty info means the result holds only this modifier's spawns.
        ModifiableBiomeInfo info = new ModifiableBiomeInfo(
            new ModifiableBiomeInfo.BiomeInfo(MobSpawnSettings.EMPTY, BiomeGenerationSettings.EMPTY));
        info.applyBiomeModifiers(biome, List.of(modifier));
        List<String> out = new ArrayList<>();
        for (MobCategory category : MobCategory.values())
            for (MobSpawnSettings.SpawnerData d : info.get().mobSpawnSettings().getMobs(category).unwrap())
                out.add(spawn(d.type, d.getWeight().asInt(), d.minCount, d.maxCount));
        return out;
    }

    private static String spawn(EntityType<?> type, int weight, int min, int max) {
        // Gives the full type id, then the weight, then min-max, so weight 7, min 2 and max 4 end
        // in " 7 2-4".
        return EntityType.getKey(type) + " " + weight + " " + min + "-" + max;
    }
}
