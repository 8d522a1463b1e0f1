package com.Norrinex.dragonsofberk.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.config.configs.DragonOreGenConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.MobSpawnSettings;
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
        List<BiomeModifier> ores = List.of(
            WorldgenTestSupport.entry(NeoForgeRegistries.Keys.BIOME_MODIFIERS, "dragonsofberk:add_belzium_ore"),
            WorldgenTestSupport.entry(NeoForgeRegistries.Keys.BIOME_MODIFIERS, "dragonsofberk:add_gronckle_iron_ore"));
        DragonOreGenConfig cfg = ModConfigs.oreGenConfig;
        var idsBefore = cfg.gronckleIronBiomeIds.get();
        // The config also lets gronckle iron into one nether biome.
        cfg.gronckleIronBiomeIds.set(List.of("minecraft:nether_wastes"));
        try {
            Map<String, List<String>> expected = new TreeMap<>(Map.of(
                "minecraft:plains", List.of("gronckle_iron_ore_placed"),              // overworld tag
                "minecraft:the_end", List.of("belzium_ore_placed"),                    // end tag
                "minecraft:nether_wastes", List.of("gronckle_iron_ore_placed"),        // config biome id
                "minecraft:crimson_forest", List.of(),                                 // nether, not listed
                "betterend:foggy_mushroomland", List.of("belzium_ore_placed"),         // config namespace
                "somemod:untagged", List.of("belzium_ore_placed")));                   // untagged: assumed End
            Map<String, List<String>> actual = new TreeMap<>();
            for (String biome : expected.keySet()) actual.put(biome, oresIn(biome, ores));
            assertEquals(expected, actual);
        } finally {
            cfg.gronckleIronBiomeIds.set(idsBefore);
        }
    }

    /** The placed features the modifiers add to this biome's ore step, by path. */
    private static List<String> oresIn(String biomeId, List<BiomeModifier> modifiers) {
        ModifiableBiomeInfo info = new ModifiableBiomeInfo(
            new ModifiableBiomeInfo.BiomeInfo(MobSpawnSettings.EMPTY, BiomeGenerationSettings.EMPTY));
        info.applyBiomeModifiers(WorldgenTestSupport.biome(biomeId), modifiers);
        List<String> out = new ArrayList<>();
        var steps = info.get().generationSettings().features();
        int ores = GenerationStep.Decoration.UNDERGROUND_ORES.ordinal();
        for (int step = 0; step < steps.size(); step++)
            for (Holder<PlacedFeature> f : steps.get(step)) {
                assertEquals(ores, step, "ores belong to the ore step");
                out.add(f.unwrapKey().orElseThrow().location().getPath());
            }
        return out;
    }
}
