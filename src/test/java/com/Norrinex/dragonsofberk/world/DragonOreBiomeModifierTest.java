/*
 * Checks the two shipped ore biome modifiers against a booted world. One test runs both through
 * NeoForge's ModifiableBiomeInfo for a spread of biome ids and compares which placed features each
 * biome gets. The other places the belzium feature on a striped block volume and checks that it
 * converts only end stone. Both go through oreFeatures, which applies modifiers to a fresh, empty
 * biome info and collects every added feature, asserting each sits in the underground-ores step.
 * The first test overrides the shared gronckle iron biome list in ModConfigs and restores it in a
 * finally block.
 */
package com.Norrinex.dragonsofberk.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.config.configs.DragonOreGenConfig;
import com.Norrinex.dragonsofberk.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;

class DragonOreBiomeModifierTest {

    @Test
    void oresGoOnlyToTheBiomesTheOregenConfigAllows() {
        WorldgenTestSupport.boot();
        // Both modifiers are looked up in the data registry that boot() loaded, so the test
        // exercises the shipped data; entry throws an AssertionError if an id is missing.
        List<BiomeModifier> ores = List.of(
            WorldgenTestSupport.entry(NeoForgeRegistries.Keys.BIOME_MODIFIERS, "dragonsofberk:add_belzium_ore"),
            WorldgenTestSupport.entry(NeoForgeRegistries.Keys.BIOME_MODIFIERS, "dragonsofberk:add_gronckle_iron_ore"));
        DragonOreGenConfig cfg = ModConfigs.oreGenConfig;
        // Saved so the finally block can put the shared, static config value back for later tests.
        var idsBefore = cfg.gronckleIronBiomeIds.get();
        // The config also lets gronckle iron into one nether biome.
        cfg.gronckleIronBiomeIds.set(List.of("minecraft:nether_wastes"));
        try {
            // Wrapped in a TreeMap so both maps compare and print in key order. For example,
            // crimson_forest is a nether biome the config does not list, so its expected list is
            // empty.
            Map<String, List<String>> expected = new TreeMap<>(Map.of(
                "minecraft:plains", List.of("gronckle_iron_ore_placed"),              // overworld tag
                "minecraft:the_end", List.of("belzium_ore_placed"),                    // end tag
                "minecraft:nether_wastes", List.of("gronckle_iron_ore_placed"),        // config biome id
                "minecraft:crimson_forest", List.of(),                                 // nether, not listed
                "betterend:foggy_mushroomland", List.of("belzium_ore_placed"),         // config namespace
                "somemod:untagged", List.of("belzium_ore_placed")));                   // untagged: assumed End
            Map<String, List<String>> actual = new TreeMap<>();
            // Each id goes through oresIn on its own, with its own fresh biome info, so one
            // biome's result cannot leak into another's list.
            for (String biome : expected.keySet()) actual.put(biome, oresIn(biome, ores));
            assertEquals(expected, actual);
        } finally {
            // Runs even when the assertion fails, so a failure here does not leave the overridden
            // biome list for later tests.
            cfg.gronckleIronBiomeIds.set(idsBefore);
        }
    }

    @Test
    void belziumOreReplacesOnlyEndStone() {
        // Blocks are written straight into the booted level at x 4800 and beyond, away from the
        // columns other tests write.
        ServerLevel level = WorldgenTestSupport.boot().level();
        List<BiomeModifier> belzium = List.of(
            WorldgenTestSupport.entry(NeoForgeRegistries.Keys.BIOME_MODIFIERS, "dragonsofberk:add_belzium_ore"));
        // floorMod keeps the index in 0..2 even for negative y. For example, at (4800, -64, 0) the
        // sum is 4736, which leaves remainder 2 when divided by 3, so that block is END_STONE.
        Block[] layers = {Blocks.STONE, Blocks.DEEPSLATE, Blocks.END_STONE};
        int x0 = 4800;
        for (String biome : List.of("somemod:untagged", "minecraft:the_end")) {
            // One chunk of the ore's height range, stone, deepslate and end stone in turn.
            for (int x = x0; x < x0 + 16; x++)
                for (int z = 0; z < 16; z++)
                    for (int y = -64; y <= 80; y++) level.setBlock(new BlockPos(x, y, z), layers[Math.floorMod(x + y + z, 3)].defaultBlockState(), 2);
            // Each added feature is placed once for each of four seeds, all from the chunk's
            // corner, which gives the ore several chances to land.
            for (Holder<PlacedFeature> ore : oreFeatures(biome, belzium))
                for (long seed = 1; seed <= 4; seed++) ore.value().place(level, null, RandomSource.create(seed), new BlockPos(x0, 0, 0));
            int ores = 0;
            for (int x = x0; x < x0 + 16; x++)
                for (int z = 0; z < 16; z++)
                    for (int y = -64; y <= 80; y++) {
                        Block was = layers[Math.floorMod(x + y + z, 3)];
                        Block now = level.getBlockState(new BlockPos(x, y, z)).getBlock();
                        if (now == ModBlocks.BELZIUM_ORE.get()) ores++;
                        // Any block that was not end stone must be unchanged, so ore replacing
                        // stone or deepslate fails the test; end stone may either stay or become
                        // ore.
                        if (was != Blocks.END_STONE) assertEquals(was, now, biome + ": ore in " + was);
                    }
            // Guards against a vacuous pass in which the feature placed nothing at all.
            assertTrue(ores > 0, biome + ": no ore in its end stone");
            // Moves two chunks east so the second biome's pass starts on blocks the first pass
            // never touched.
            x0 += 32;
        }
    }

    /** The placed features the modifiers add to this biome's ore step, by path. */
    private static List<String> oresIn(String biomeId, List<BiomeModifier> modifiers) {
        // orElseThrow fails for a direct, unregistered holder, so every feature a modifier adds
        // must be a registered placed feature.
        return oreFeatures(biomeId, modifiers).stream().map(f -> f.unwrapKey().orElseThrow().location().getPath()).toList();
    }

    private static List<Holder<PlacedFeature>> oreFeatures(String biomeId, List<BiomeModifier> modifiers) {
        // Starting from empty spawns and features means the result holds only what the given
        // modifiers add.
        ModifiableBiomeInfo info = new ModifiableBiomeInfo(
            new ModifiableBiomeInfo.BiomeInfo(MobSpawnSettings.EMPTY, BiomeGenerationSettings.EMPTY));
        info.applyBiomeModifiers(WorldgenTestSupport.biome(biomeId), modifiers);
        List<Holder<PlacedFeature>> out = new ArrayList<>();
        // features() is a list indexed by GenerationStep.Decoration ordinal, with one set of
        // features per step.
        var steps = info.get().generationSettings().features();
        int ores = GenerationStep.Decoration.UNDERGROUND_ORES.ordinal();
        for (int step = 0; step < steps.size(); step++)
            for (Holder<PlacedFeature> f : steps.get(step)) {
                // A feature in any step other than UNDERGROUND_ORES fails here, so a modifier that
                // writes to the wrong step cannot pass.
                assertEquals(ores, step, "ores belong to the ore step");
                out.add(f);
            }
        return out;
    }
}
