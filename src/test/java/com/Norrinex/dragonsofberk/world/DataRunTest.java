/*
 * Runs the data generator into a temporary folder and checks three cooking recipes by type,
 * cooking time, ingredient and result. It then requires that the set of files the generator writes
 * equals the shipped files in the recipe, advancement, worldgen and neoforge folders. Finally,
 * each written file must hold the same JSON as its shipped copy.
 */
package com.Norrinex.dragonsofberk.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

class DataRunTest {

    @Test
    void writesTheCookingRecipesAndEveryFileAsItShips(@TempDir Path out) throws IOException {
        // The worldgen support is booted before the generator runs.
        WorldgenTestSupport.boot();
        Launcher.runData(out);
        Path data = out.resolve("data/dragonsofberk");

        JsonObject smelting = read(data.resolve("recipe/gronckle_iron_from_smelting_raw_iron.json")).getAsJsonObject();
        JsonObject blasting = read(data.resolve("recipe/gronckle_iron_from_blasting_raw_iron.json")).getAsJsonObject();
        JsonObject eel = read(data.resolve("recipe/cooked_eel_from_smelting_raw_eel.json")).getAsJsonObject();
        // Values are in the order cooking builds them. Smelting takes 200 ticks, blasting 100.
        assertEquals(List.of("minecraft:smelting", 200, "dragonsofberk:raw_gronckle_iron", "dragonsofberk:gronckle_iron"), cooking(smelting));
        assertEquals(List.of("minecraft:blasting", 100, "dragonsofberk:raw_gronckle_iron", "dragonsofberk:gronckle_iron"), cooking(blasting));
        assertEquals(List.of("minecraft:smelting", 200, "dragonsofberk:raw_eel", "dragonsofberk:cooked_eel"), cooking(eel));

        // What the generator writes is what the mod ships, file for file, in every folder it writes.
        List<String> written = files(out);
        // The basedir system property is read as the project root holding the shipped resources.
        Path shipped = Paths.get(System.getProperty("basedir"), "src/main/resources");
        List<String> shippedThere = files(shipped.resolve("data/dragonsofberk")).stream()
            .filter(f -> List.of("recipe", "advancement", "worldgen", "neoforge").contains(f.split("/")[0]))
            .map(f -> "data/dragonsofberk/" + f).toList();
        assertEquals(shippedThere, written);
        // Parsed JSON trees are compared, so formatting differences do not count. The file path
        // becomes the failure message.
        for (String file : written) assertEquals(read(shipped.resolve(file)), read(out.resolve(file)), file);
    }

    /** The files under dir, as sorted relative paths. */
    private static List<String> files(Path dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            // Backslashes become slashes so Windows paths match. Sorting makes the comparison
            // independent of the order the walk returns.
            return files.filter(Files::isRegularFile).map(f -> dir.relativize(f).toString().replace('\\', '/')).sorted().toList();
        }
    }

    private static List<Object> cooking(JsonObject recipe) {
        return List.of(recipe.get("type").getAsString(), recipe.get("cookingtime").getAsInt(),
            recipe.getAsJsonObject("ingredient").get("item").getAsString(), recipe.getAsJsonObject("result").get("id").getAsString());
    }

    private static JsonElement read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file));
    }
}
