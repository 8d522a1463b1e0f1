package com.Norrinex.dragonsofberk.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

class DataRunTest {

    @Test
    void writesTheCookingRecipesAndTheWorldgenJsonThatShips(@TempDir Path out) throws IOException {
        WorldgenTestSupport.boot();
        Launcher.runData(out);
        Path data = out.resolve("data/dragonsofberk");

        JsonObject smelting = read(data.resolve("recipe/gronckle_iron_from_smelting_raw_iron.json")).getAsJsonObject();
        JsonObject blasting = read(data.resolve("recipe/gronckle_iron_from_blasting_raw_iron.json")).getAsJsonObject();
        assertEquals(List.of("minecraft:smelting", 200, "dragonsofberk:raw_gronckle_iron", "dragonsofberk:gronckle_iron"), cooking(smelting));
        assertEquals(List.of("minecraft:blasting", 100, "dragonsofberk:raw_gronckle_iron", "dragonsofberk:gronckle_iron"), cooking(blasting));

        List<String> worldgen = List.of(
            "worldgen/configured_feature/belzium_ore.json", "worldgen/configured_feature/gronckle_iron_ore.json",
            "worldgen/configured_feature/glowing_algae.json", "worldgen/configured_feature/speed_stinger_nest.json",
            "worldgen/placed_feature/belzium_ore_placed.json", "worldgen/placed_feature/gronckle_iron_ore_placed.json",
            "worldgen/placed_feature/glowing_algae_placed.json",
            "worldgen/structure/speed_stinger_nest.json", "worldgen/structure_set/speed_stinger_nests.json",
            "neoforge/biome_modifier/add_belzium_ore.json", "neoforge/biome_modifier/add_gronckle_iron_ore.json",
            "neoforge/biome_modifier/add_glowing_algae.json", "neoforge/biome_modifier/dragon_spawns.json");
        try (Stream<Path> files = Files.walk(data.resolve("worldgen"))) {
            assertEquals(9, files.filter(Files::isRegularFile).count(), "only the expected worldgen files");
        }
        // What the generator writes is what the mod ships.
        for (String file : worldgen) assertEquals(shipped("data/dragonsofberk/" + file), read(data.resolve(file)), file);
    }

    private static List<Object> cooking(JsonObject recipe) {
        return List.of(recipe.get("type").getAsString(), recipe.get("cookingtime").getAsInt(),
            recipe.getAsJsonObject("ingredient").get("item").getAsString(), recipe.getAsJsonObject("result").get("id").getAsString());
    }

    private static JsonElement read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file));
    }

    private static JsonElement shipped(String resource) throws IOException {
        try (InputStream in = DataRunTest.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) throw new AssertionError("not shipped: " + resource);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }
}
