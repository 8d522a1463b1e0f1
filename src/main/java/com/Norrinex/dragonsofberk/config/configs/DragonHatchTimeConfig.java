/*
 * Declares the "Hatch times" config section: one integer per listed dragon, each built by the same
 * helper and handed to the subscriber, which returns the listener kept in the matching public
 * field.
 */
package com.Norrinex.dragonsofberk.config.configs;

import com.Norrinex.dragonsofberk.config.util.ConfigHelper;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Ticks an incubated egg of each dragon takes to hatch. Each egg reads its value once, when it is
 * created.
 */
public class DragonHatchTimeConfig {

    public ConfigHelper.ConfigValueListener<Integer> nightFury;
    public ConfigHelper.ConfigValueListener<Integer> stormcutter;
    public ConfigHelper.ConfigValueListener<Integer> flightmare;
    public ConfigHelper.ConfigValueListener<Integer> deathgripper;

    public DragonHatchTimeConfig(ModConfigSpec.Builder builder, ConfigHelper.Subscriber subscriber) {
        builder.comment("Dragon Hatch Time Config: ticks an egg takes to hatch (20 ticks = 1 second).")
                .push("Hatch times");
        nightFury = define(builder, subscriber, "night_fury");
        stormcutter = define(builder, subscriber, "stormcutter");
        flightmare = define(builder, subscriber, "flightmare");
        deathgripper = define(builder, subscriber, "deathgripper");
        builder.pop();
    }

    private static ConfigHelper.ConfigValueListener<Integer> define(ModConfigSpec.Builder builder,
                                                                     ConfigHelper.Subscriber subscriber,
                                                                     String key) {
        // For key night_fury this defines night_fury_hatch_ticks, with a default of 24000 ticks
        // (1200 seconds, or 20 minutes) and an accepted range of 1 to 240000, so a hatch time of
        // zero or less is out of range.
        return subscriber.subscribe(builder.defineInRange(key + "_hatch_ticks", 24000, 1, 240000));
    }
}
