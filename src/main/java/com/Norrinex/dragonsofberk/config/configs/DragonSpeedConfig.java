/*
 * Builds the speed part of a NeoForge config spec and keeps a listener for each value it defines.
 * The constructor first fills a "Flight" group with three shared values. It then calls define once
 * per dragon, which opens a group named after the dragon, defines one bounded multiplier in it and
 * closes the group. Each defineInRange result goes through the subscriber, and the listener it
 * returns is stored in a public field for other code to read. Every builder push must be matched
 * by a pop, or later entries end up in the wrong group.
 */
package com.Norrinex.dragonsofberk.config.configs;

import com.Norrinex.dragonsofberk.config.util.ConfigHelper;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Per-dragon speed multipliers, plus shared vertical-flight tuning
 * (climb/descent as ratios of the dragon's own max horizontal air speed) and the
 * rider sprint multiplier while the dragon flies.
 *
 * <p>Each multiplier (1.0 = vanilla) scales the dragon's overall speed:
 * flying, walking, climbing and diving.</p>
 */
public class DragonSpeedConfig {

    // ---- Vertical flight logic (shared by every dragon) ----
    // Climb speed while holding the ascend key (jump). Expressed as a ratio of
    // the dragon's own max horizontal air speed.
    public ConfigHelper.ConfigValueListener<Double> flightClimbSpeedRatio;
    // Dive speed while holding the descend key (sneak). Same per-dragon ratio
    // approach as climb.
    public ConfigHelper.ConfigValueListener<Double> flightDescentSpeedRatio;
    // Speed bonus while the rider holds the dragon-sprint key and moves forward.
    public ConfigHelper.ConfigValueListener<Double> flightSprintMultiplier;

    // ---- Per-dragon speed multipliers (1.0 = vanilla) ----
    public ConfigHelper.ConfigValueListener<Double> nightFurySpeedMultiplier;
    /**
     * Like the Night Fury field above, each per-dragon field holds a listener returned by define,
     * so all of them default to 1.0 within MULT_MIN to MULT_MAX.
     */
    public ConfigHelper.ConfigValueListener<Double> lightFurySpeedMultiplier;
    public ConfigHelper.ConfigValueListener<Double> nightLightSpeedMultiplier;
    public ConfigHelper.ConfigValueListener<Double> tripleStrykeSpeedMultiplier;
    public ConfigHelper.ConfigValueListener<Double> skrillSpeedMultiplier;
    public ConfigHelper.ConfigValueListener<Double> deadlyNadderSpeedMultiplier;
    public ConfigHelper.ConfigValueListener<Double> gronckleSpeedMultiplier;
    public ConfigHelper.ConfigValueListener<Double> nightmareSpeedMultiplier;
    public ConfigHelper.ConfigValueListener<Double> stormcutterSpeedMultiplier;
    public ConfigHelper.ConfigValueListener<Double> flightmareSpeedMultiplier;
    public ConfigHelper.ConfigValueListener<Double> deathgripperSpeedMultiplier;
    public ConfigHelper.ConfigValueListener<Double> zipplebackSpeedMultiplier;
    public ConfigHelper.ConfigValueListener<Double> speedStingerSpeedMultiplier;
    /**
     * The leader has its own key, speed_stinger_leader, so it can be tuned apart from the plain
     * Speed Stinger.
     */
    public ConfigHelper.ConfigValueListener<Double> speedStingerLeaderSpeedMultiplier;
    public ConfigHelper.ConfigValueListener<Double> stingerSpeedMultiplier;
    public ConfigHelper.ConfigValueListener<Double> terribleTerrorSpeedMultiplier;

    /**
     * Because the lower bound is 0.1, no per-dragon multiplier can be set to zero or below.
     */
    private static final double MULT_MIN = 0.1;
    /**
     * MULT_MAX also caps flight_sprint_multiplier, so changing it widens or narrows both kinds of
     * setting.
     */
    private static final double MULT_MAX = 5.0;

    public DragonSpeedConfig(ModConfigSpec.Builder builder, ConfigHelper.Subscriber subscriber) {
        builder.comment("Dragon Speed Config: per-dragon speed multiplier + shared vertical flight settings.");

        // Entries defined before the matching pop are placed under this path, for example
        // Flight.flight_climb_speed_ratio.
        builder.push("Flight");
        // Defaults to 0.5, and the accepted range is 0.05 to 3.0.
        flightClimbSpeedRatio = subscriber.subscribe(builder.comment(
                        "Ascend key (jump) climb speed, as a ratio of the dragon's own max horizontal air speed.")
                .defineInRange("flight_climb_speed_ratio", 0.5, 0.05, 3.0));
        // Defaults to 0.6, slightly above the climb default, and has the same 0.05 to 3.0 range.
        flightDescentSpeedRatio = subscriber.subscribe(builder.comment(
                        "Descend key (sneak) dive speed, as a ratio of the dragon's own max horizontal air speed.")
                .defineInRange("flight_descent_speed_ratio", 0.6, 0.05, 3.0));
        // The minimum is 1.0 rather than MULT_MIN, so this setting cannot be configured below 1.0.
        flightSprintMultiplier = subscriber.subscribe(builder.comment(
                        "Speed bonus while the rider holds the dragon-sprint key and moves forward.")
                .defineInRange("flight_sprint_multiplier", 1.4, 1.0, MULT_MAX));
        // Closing Flight here makes the dragon groups that follow siblings of Flight rather than
        // groups nested inside it.
        builder.pop();

        // The section label becomes the group name, and the key builds the entry name. For
        // example, "night_fury" gives Night Fury.night_fury_speed_multiplier.
        nightFurySpeedMultiplier = define(builder, subscriber, "Night Fury", "night_fury");
        lightFurySpeedMultiplier = define(builder, subscriber, "Light Fury", "light_fury");
        nightLightSpeedMultiplier = define(builder, subscriber, "Night Light", "night_light");
        tripleStrykeSpeedMultiplier = define(builder, subscriber, "Triple Stryke", "triple_stryke");
        skrillSpeedMultiplier = define(builder, subscriber, "Skrill", "skrill");
        deadlyNadderSpeedMultiplier = define(builder, subscriber, "Deadly Nadder", "deadly_nadder");
        gronckleSpeedMultiplier = define(builder, subscriber, "Gronckle", "gronckle");
        // The key here is "nightmare", not the full display name, so the entry is
        // nightmare_speed_multiplier.
        nightmareSpeedMultiplier = define(builder, subscriber, "Monstrous Nightmare", "nightmare");
        stormcutterSpeedMultiplier = define(builder, subscriber, "Stormcutter", "stormcutter");
        flightmareSpeedMultiplier = define(builder, subscriber, "Flightmare", "flightmare");
        deathgripperSpeedMultiplier = define(builder, subscriber, "Deathgripper", "deathgripper");
        zipplebackSpeedMultiplier = define(builder, subscriber, "Zippleback", "zippleback");
        speedStingerSpeedMultiplier = define(builder, subscriber, "Speed Stinger", "speed_stinger");
        speedStingerLeaderSpeedMultiplier = define(builder, subscriber, "Speed Stinger Leader", "speed_stinger_leader");
        stingerSpeedMultiplier = define(builder, subscriber, "Stinger", "stinger");
        terribleTerrorSpeedMultiplier = define(builder, subscriber, "Terrible Terror", "terrible_terror");
    }

    /**
     * Defines one dragon's multiplier inside its own group and returns the subscribed listener for
     * the caller to keep.
     */
    private static ConfigHelper.ConfigValueListener<Double> define(ModConfigSpec.Builder builder,
                                                                    ConfigHelper.Subscriber subscriber,
                                                                    String section, String key) {
        builder.push(section);
        ConfigHelper.ConfigValueListener<Double> value = subscriber.subscribe(builder.comment(
                        "Overall speed multiplier (flying, walking, climbing and diving). 1.0 = vanilla behavior.")
                .defineInRange(key + "_speed_multiplier", 1.0, MULT_MIN, MULT_MAX));
        // Popping before the return puts the builder back at the level it was on entry, which the
        // next define call relies on when it pushes its own group.
        builder.pop();
        return value;
    }
}
