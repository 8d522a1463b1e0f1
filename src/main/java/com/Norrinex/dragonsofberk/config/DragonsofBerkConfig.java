/*
 * Builds a single config spec in a static initializer: a "grab_mechanic" section holding the list
 * of entity type ids dragons can grab, and a "toothless_skin" section with two booleans that gate
 * the rename skin for operators and for regular players. Every value is defined on the shared
 * BUILDER between balanced push and pop calls, and SPEC is built last so it captures all of them.
 * ModConfigs registers SPEC as the common "dragonsofberk-config.toml" file.
 */
package com.Norrinex.dragonsofberk.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public class DragonsofBerkConfig {
    /**
     * Only the static block below uses this builder, and SPEC captures just what was defined on it
     * before build(), so new entries must be added before the final build call.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.ConfigValue<List<? extends String>> GRABBABLE_ENTITIES;
    public static final ModConfigSpec.BooleanValue TOOTHLESS_SKIN_OP;
    public static final ModConfigSpec.BooleanValue TOOTHLESS_SKIN_PLAYER;

    static {
        // The builder holds this comment until the next push or define, so it lands on the
        // "grab_mechanic" section.
        BUILDER.comment("Dragons of Berk Configuration");

        // Configuration de la mécanique de capture
        BUILDER.push("grab_mechanic");

        // An empty list is accepted, and the validator checks each element on its own:
        // "minecraft:cow" passes, while "cow" fails because it has no ':'.
        GRABBABLE_ENTITIES = BUILDER
                .comment(
                        "List of entity type IDs that dragons can grab.",
                        "Add entries from other mods using their registry name (e.g. 'modid:entity_name').",
                        "Players can always be grabbed regardless of this list."
                )
                .defineListAllowEmpty("grabbable_entities",
                        List.of(
                                "minecraft:cow",
                                "minecraft:sheep",
                                "minecraft:pig",
                                "minecraft:chicken",
                                "minecraft:rabbit",
                                "minecraft:llama",
                                "minecraft:trader_llama",
                                "minecraft:cat",
                                "minecraft:wolf",
                                "minecraft:parrot",
                                "minecraft:turtle",
                                "minecraft:fox",
                                "minecraft:panda",
                                "minecraft:goat",
                                "minecraft:villager",
                                "minecraft:wandering_trader",
                                "minecraft:snow_golem"
                        ),
                        // Validator: each element must be a string containing ':'
                        obj -> obj instanceof String s && s.contains(":"));

        // Closes "grab_mechanic"; without this pop the skin keys below would nest inside it.
        BUILDER.pop();

        // Configuration du skin Toothless / Toothlezz
        BUILDER.push("toothless_skin");

        // Defaults to true, so operators get the rename skin unless the file turns it off.
        TOOTHLESS_SKIN_OP = BUILDER
                .comment(
                        "Allow server operators (OP) to rename a Night Fury 'Toothless' or 'Toothlezz'",
                        "to obtain the special Toothless skin."
                )
                .define("allow_toothless_skin_op", true);

        // Defaults to false, so regular players need the file changed to get the skin.
        TOOTHLESS_SKIN_PLAYER = BUILDER
                .comment(
                        "Allow regular players (non-OP) to rename a Night Fury 'Toothless' or 'Toothlezz'",
                        "to obtain the special Toothless skin."
                )
                .define("allow_toothless_skin_player", false);

        BUILDER.pop();

        // Must stay after the last pop so every section is closed before the spec is frozen.
        SPEC = BUILDER.build();
    }
}
