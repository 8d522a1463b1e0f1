/*
 * Tests the mod's TOML config files, which are written with defaults on the first start and
 * afterwards changed on disk and reloaded. firstStart points the game directory at a new temporary
 * directory and boots once, so that all tests in the class read and edit the same freshly written
 * files. edit replaces a single key's line in place, writes the file back and asks ConfigTracker
 * to reload that ModConfig, after which the ModConfigs values must show the edit. Edits are not
 * undone, so they remain for any test that runs later in the class.
 */
package com.Norrinex.dragonsofberk.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.util.SpawnConfigParser;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The nine config files: written with defaults on the first start, then edited by hand. */
class ConfigFilesTest {

    /**
     * This is set once by firstStart and used by every test as the folder holding the files.
     */
    private static Path configDir;

    @BeforeAll
    static void firstStart() throws IOException {
        Path gameDir = Files.createTempDirectory("dob-config");
        // The property holds the temporary directory and is set before Launcher.boot runs.
        System.setProperty("standin.gameDir", gameDir.toString());
        // A client start, so the client file is written too.
        Launcher.boot(true);
        configDir = gameDir.resolve("config");
    }

    /**
     * Finds the tracked ModConfig whose file name matches; orElseThrow fails the test if no such
     * file is tracked.
     */
    private static ModConfig config(String file) {
        return ConfigTracker.INSTANCE.allConfigs().stream()
                .filter(c -> c.getFileName().equals(file)).findFirst().orElseThrow();
    }

    /** Rewrites one "key = value" line of a config file, then loads the file as the game does. */
    private static void edit(String file, String key, String value) throws IOException {
        Path path = configDir.resolve(file);
        // A line matches only when its stripped text starts with the key followed by a space, so
        // longer keys that merely begin with it, and commented lines, are left alone. Any text
        // before the key is kept, so "  wander_radius = 32" becomes "  wander_radius = 99999".
        List<String> lines = Files.readAllLines(path).stream()
                .map(l -> l.strip().startsWith(key + " ") ? l.substring(0, l.indexOf(key)) + key + " = " + value : l)
                .toList();
        Files.write(path, lines);
        // Reloading makes the edited file take effect the way a change noticed by the game would.
        ConfigTracker.INSTANCE.reloadConfig(config(file));
    }

    @Test
    void firstStartWritesTheNineFilesWithDefaults() throws IOException {
        // Each name becomes a file named dragonsofberk-<name>.toml.
        for (String name : List.of("spawns", "hatch-times", "client", "damages", "speeds", "targets", "skins", "oregen", "config")) {
            Path file = configDir.resolve("dragonsofberk-" + name + ".toml");
            assertTrue(Files.exists(file), file + " missing");
        }
        // Both the written text and the loaded value must show the 0.5 default.
        assertTrue(Files.readString(configDir.resolve("dragonsofberk-speeds.toml")).contains("flight_climb_speed_ratio = 0.5"));
        assertEquals(0.5, ModConfigs.speedConfig.flightClimbSpeedRatio.get());
    }

    @Test
    void editedValueReachesTheListenerAndOutOfRangeIsCorrected() throws IOException {
        edit("dragonsofberk-speeds.toml", "flight_climb_speed_ratio", "1.25");
        assertEquals(1.25, ModConfigs.speedConfig.flightClimbSpeedRatio.get());

        // 99999 is outside the allowed range, so the assert below expects a value from 0 to 1024,
        // written back to the file.
        edit("dragonsofberk-spawns.toml", "wander_radius", "99999");
        int corrected = ModConfigs.spawnConfig.wanderRadius.get();
        assertTrue(corrected >= 0 && corrected <= 1024, "not corrected: " + corrected);
        assertTrue(Files.readString(configDir.resolve("dragonsofberk-spawns.toml")).contains("wander_radius = " + corrected));
    }

    @Test
    void badSpawnLineIsReportedAndAddsNothing() throws IOException {
        // The third field, "x", is not an integer, which makes this spawn line invalid.
        edit("dragonsofberk-spawns.toml", "stormcutter_data", "[\"2 | 1 | x | minecraft:meadow\"]");
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Standard error is captured with autoflush on and restored in the finally block, so a
        // failing assert cannot leave it redirected.
        System.setErr(new PrintStream(captured, true));
        try {
            assertTrue(SpawnConfigParser.parse(ModEntities.STORMCUTTER.get(), ModConfigs.spawnConfig.stormcutterData.get()).isEmpty());
        } finally {
            System.setErr(err);
        }
        assertTrue(captured.toString().contains("2 | 1 | x | minecraft:meadow"), captured.toString());
        // describeProblem returns a translation key, not a message.
        assertEquals("dragonsofberk.config.error.spawn.not_integer", SpawnConfigParser.describeProblem("2 | 1 | x | minecraft:meadow"));
    }
}
