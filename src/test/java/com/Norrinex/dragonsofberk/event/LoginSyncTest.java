/*
 * Boots with a client and a temporary game directory. It then checks that the flight speeds, book
 * stats, spawn data and skins the client got at login stay as sent while server-side values
 * change. Editing a config file and reloading it is expected to send the new values. The skins
 * file is written before boot. edit rewrites one line, reloads that file through the config
 * tracker, and ticks once before the caller reads the client side.
 */
package com.Norrinex.dragonsofberk.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.Norrinex.dragonsofberk.config.BookConfigSync;
import com.Norrinex.dragonsofberk.config.DragonSkinRegistry;
import com.Norrinex.dragonsofberk.config.FlightSpeedSync;
import com.Norrinex.dragonsofberk.config.ModConfigs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.config.ConfigTracker;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;

/** What a client gets from the server at login, and again when the server's files are edited. */
class LoginSyncTest {
    private static Launcher.World w;
    private static Path configDir;

    @BeforeAll
    static void start() throws IOException {
        // Temporary directory, so the test edits its own config files and not a shared game
        // folder.
        Path gameDir = Files.createTempDirectory("dob-login-sync");
        configDir = gameDir.resolve("config");
        Files.createDirectories(configDir);
        // One Night Fury skin entry, read back below as variant 1000.
        Files.writeString(configDir.resolve("dragonsofberk-skins.toml"), "[Skins]\nnight_fury = [\"1000 | 40 | aurora\"]\n");
        // Set before boot, so the booted game uses the directory and skins file prepared above.
        System.setProperty("standin.gameDir", gameDir.toString());
        w = Launcher.boot(true);
        w.tick(1);
    }

    /** Rewrites one "key = value" line of a config file, then reloads the file as the game does. */
    private static void edit(String file, String key, String value) throws IOException {
        Path path = configDir.resolve(file);
        // Matches a stripped line starting with the key and a space, so a longer key that only
        // begins with this one isn't hit; each matching line is replaced whole by key = value.
        List<String> lines = Files.readAllLines(path).stream()
                .map(l -> l.strip().startsWith(key + " ") ? key + " = " + value : l).toList();
        Files.write(path, lines);
        // orElseThrow fails the test when no tracked config has that file name.
        ConfigTracker.INSTANCE.reloadConfig(ConfigTracker.INSTANCE.allConfigs().stream()
                .filter(c -> c.getFileName().equals(file)).findFirst().orElseThrow());
        w.tick(1);
    }

    private static String skin(int variant) {
        ResourceLocation texture = DragonSkinRegistry.textureFor("night_fury", variant);
        // Null when no texture is known for the variant; only the path part is compared.
        return texture == null ? null : texture.getPath();
    }

    @Test
    void atLoginThePlayerGetsTheFlightSpeedsTheBooksStatsAndSpawnsAndTheSkins() {
        var climb = ModConfigs.speedConfig.flightClimbSpeedRatio;
        var damage = ModConfigs.damageConfig.nightmareFireBreathDamage;
        var spawns = ModConfigs.spawnConfig.nightFuryData;
        // The server's values are captured and then changed, so the client must still report the
        // captured ones, since nothing has been resent.
        double sent = climb.get(), sentDamage = damage.get();
        List<String> sentSpawns = List.copyOf(spawns.get());
        climb.set(sent + 0.3);
        damage.set(sentDamage + 7.0);
        spawns.set(List.of());
        try {
            assertEquals(sent, FlightSpeedSync.climbRatio(), "the client flies by what the server sent");
            assertEquals(sentDamage, BookConfigSync.stat("nightmare_fire_breath_damage"), "the book reads what the server sent");
            assertEquals(sentSpawns, BookConfigSync.spawnData("night_fury_data"));
        } finally {
            climb.set(sent);
            damage.set(sentDamage);
            spawns.set(sentSpawns);
        }
        // Variant 1000 from the pre-written skins file resolves to the aurora texture path.
        assertEquals("textures/dragons/night_fury/aurora.png", skin(1000));
    }

    @Test
    void editingTheDamagesSpawnsOrSkinsFileSendsThemAgain() throws IOException {
        edit("dragonsofberk-damages.toml", "nightmare_fire_breath_damage", "42.0");
        assertEquals(42.0, BookConfigSync.stat("nightmare_fire_breath_damage"));
        edit("dragonsofberk-spawns.toml", "night_fury_data", "[\"1 | 1 | 1 | minecraft:plains\"]");
        assertEquals(List.of("1 | 1 | 1 | minecraft:plains"), BookConfigSync.spawnData("night_fury_data"));
        // A second entry is added and the file reloaded, so variant 1001 resolves to borealis.
        edit("dragonsofberk-skins.toml", "night_fury", "[\"1000 | 40 | aurora\", \"1001 | 40 | borealis\"]");
        assertEquals("textures/dragons/night_fury/borealis.png", skin(1001));
    }
}
