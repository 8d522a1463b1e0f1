/*
 * Declares the spawn config in three parts: one section per dragon holding its list of spawn
 * lines, then a "Wild flight" section with two integer limits, then a "Festive" section with a
 * switch and a drop chance. Every value is passed to the subscriber as it is defined, and the
 * listener it returns is stored in the matching public field. Each push is matched by a pop before
 * the next section starts, so the sections sit side by side rather than nested.
 */
package com.Norrinex.dragonsofberk.config.configs;

import java.util.List;

import com.Norrinex.dragonsofberk.config.util.ConfigHelper;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Natural spawns of each dragon, plus the wild-flight limits and the festive switch.
 *
 * <p>A spawn line is {@code weight | min | max | biome,biome,...} and is read by
 * SpawnConfigParser; a weight of 0 disables the line. Each list's key is {@code <dragon>_data},
 * the key the Book of Dragons looks up.</p>
 */
public class DragonSpawnConfig {

    /**
     * Each dragon gets one listener holding its whole list of spawn lines, so a dragon can spawn
     * in several biome groups with different weights.
     */
    public ConfigHelper.ConfigValueListener<List<? extends String>> stingerData;
    public ConfigHelper.ConfigValueListener<List<? extends String>> terribleTerrorData;
    public ConfigHelper.ConfigValueListener<List<? extends String>> deadlyNadderData;
    public ConfigHelper.ConfigValueListener<List<? extends String>> gronckleData;
    public ConfigHelper.ConfigValueListener<List<? extends String>> zipplebackData;
    public ConfigHelper.ConfigValueListener<List<? extends String>> lightFuryData;
    public ConfigHelper.ConfigValueListener<List<? extends String>> nightFuryData;
    public ConfigHelper.ConfigValueListener<List<? extends String>> nightmareData;
    public ConfigHelper.ConfigValueListener<List<? extends String>> tripleStrykeData;
    public ConfigHelper.ConfigValueListener<List<? extends String>> skrillData;
    public ConfigHelper.ConfigValueListener<List<? extends String>> stormcutterData;
    public ConfigHelper.ConfigValueListener<List<? extends String>> flightmareData;
    public ConfigHelper.ConfigValueListener<List<? extends String>> deathgripperData;

    // Blocks around a wild dragon's home it keeps to while flying; 0 or less means no limit.
    public ConfigHelper.ConfigValueListener<Integer> wanderRadius;
    // Height above the ground a wild dragon flies at most; 0 or less means no ceiling.
    public ConfigHelper.ConfigValueListener<Integer> wildFlightCeiling;

    public ConfigHelper.ConfigValueListener<Boolean> festiveEnabled;
    /**
     * This is a probability: the default 0.05 gives a 5 percent chance per qualifying kill, and
     * the range 0.0 to 1.0 keeps it a valid chance.
     */
    public ConfigHelper.ConfigValueListener<Double> candyDropChance;

    public DragonSpawnConfig(ModConfigSpec.Builder builder, ConfigHelper.Subscriber subscriber) {
        builder.comment("Dragon Spawn Config: one line per spawn, weight | min | max | biome,biome,...",
                "A weight of 0 disables the line.");

        // Under the line format, this default gives weight 6 and groups of 1 to 2 in desert and
        // badlands; the entries down to the deathgripper follow the same pattern.
        stingerData = define(builder, subscriber, "Stinger", "stinger",
                "6 | 1 | 2 | minecraft:desert, minecraft:badlands");
        terribleTerrorData = define(builder, subscriber, "Terrible Terror", "terrible_terror",
                "10 | 1 | 3 | minecraft:beach, minecraft:plains, minecraft:forest");
        deadlyNadderData = define(builder, subscriber, "Deadly Nadder", "deadly_nadder",
                "4 | 1 | 1 | minecraft:savanna, minecraft:plains");
        gronckleData = define(builder, subscriber, "Gronckle", "gronckle",
                "4 | 1 | 1 | minecraft:stony_shore, minecraft:windswept_hills");
        zipplebackData = define(builder, subscriber, "Zippleback", "zippleback",
                "3 | 1 | 1 | minecraft:swamp, minecraft:mangrove_swamp");
        lightFuryData = define(builder, subscriber, "Light Fury", "light_fury",
                "1 | 1 | 1 | minecraft:snowy_plains, minecraft:snowy_beach");
        // Weight 1 is the lowest weight that still spawns; the rarer dragons (Light Fury, Night
        // Fury, Skrill) default to it, against 10 for the Terrible Terror.
        nightFuryData = define(builder, subscriber, "Night Fury", "night_fury",
                "1 | 1 | 1 | minecraft:dark_forest, minecraft:old_growth_pine_taiga");
        nightmareData = define(builder, subscriber, "Monstrous Nightmare", "nightmare",
                "2 | 1 | 1 | minecraft:badlands, minecraft:wooded_badlands");
        tripleStrykeData = define(builder, subscriber, "Triple Stryke", "triple_stryke",
                "2 | 1 | 1 | minecraft:jungle, minecraft:bamboo_jungle");
        skrillData = define(builder, subscriber, "Skrill", "skrill",
                "1 | 1 | 1 | minecraft:jagged_peaks, minecraft:stony_peaks");
        stormcutterData = define(builder, subscriber, "Stormcutter", "stormcutter",
                "2 | 1 | 1 | minecraft:windswept_hills, minecraft:meadow");
        flightmareData = define(builder, subscriber, "Flightmare", "flightmare",
                "2 | 1 | 1 | minecraft:cold_ocean, minecraft:frozen_river");
        deathgripperData = define(builder, subscriber, "Deathgripper", "deathgripper",
                "2 | 1 | 1 | minecraft:desert, minecraft:badlands");

        builder.push("Wild flight");
        // The accepted range is 0 to 1024 with a default of 96; values below 0 are out of range,
        // so 0 is the storable no-limit setting.
        wanderRadius = subscriber.subscribe(builder.comment(
                        "Blocks around its home a wild dragon keeps to while flying. 0 = no limit.")
                .defineInRange("wander_radius", 96, 0, 1024));
        // The accepted range is 0 to 320 blocks, with a default of 40.
        wildFlightCeiling = subscriber.subscribe(builder.comment(
                        "Height above the ground a wild dragon flies at most. 0 = no ceiling.")
                .defineInRange("wild_flight_ceiling", 40, 0, 320));
        builder.pop();

        builder.push("Festive");
        festiveEnabled = subscriber.subscribe(builder.comment(
                        "In December, hostile mobs drop festive candy that unlocks dragon accessories.")
                .define("festive_enabled", true));
        candyDropChance = subscriber.subscribe(builder.comment(
                        "Chance that a hostile mob killed by a player drops festive candy.")
                .defineInRange("candy_drop_chance", 0.05, 0.0, 1.0));
        builder.pop();
    }

    /**
     * Wraps one dragon's list in its own section named by the display name, so each list sits at
     * section.key_data, for example Stinger.stinger_data.
     */
    private static ConfigHelper.ConfigValueListener<List<? extends String>> define(ModConfigSpec.Builder builder,
                                                                                 ConfigHelper.Subscriber subscriber,
                                                                                 String section, String key,
                                                                                 String defaultLine) {
        builder.push(section);
        ConfigHelper.ConfigValueListener<List<? extends String>> value = subscriber.subscribe(builder
                .defineList(key + "_data", List.of(defaultLine), line -> line instanceof String));
        builder.pop();
        return value;
    }
}
