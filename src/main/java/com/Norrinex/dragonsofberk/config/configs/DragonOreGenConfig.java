/*
 * Declares config values that widen where two ores, Belzium and Gronckle Iron, may generate beyond
 * their biome tags. Each ore gets three values: a catch-all toggle, a namespace list and an
 * exact-id list. All the fields are assigned only in the constructor, which builds each ore's
 * values under its own section. Callers pick an ore with the BELZIUM or GRONCKLE_IRON key.
 * namespacesFor, biomeIdsFor and assumesWhenUntagged switch on that key, and allowsBiome combines
 * the two lists into one yes/no answer for a biome id.
 */
package com.Norrinex.dragonsofberk.config.configs;

import com.Norrinex.dragonsofberk.config.util.ConfigHelper;

import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Ore-generation compatibility settings.
 *
 * This config ADDS biomes on top of each ore's biome tag, for mods that add End
 * (or Overworld) biomes without tagging them.
 *
 * Matching in {@link #allowsBiome}: namespace, then exact id.
 */
public class DragonOreGenConfig
{
    /** Belzium: extra End biomes. */
    public ConfigHelper.ConfigValueListener<List<? extends String>> belziumNamespaces;
    public ConfigHelper.ConfigValueListener<List<? extends String>> belziumBiomeIds;
    public ConfigHelper.ConfigValueListener<Boolean> belziumAssumeWhenUntagged;

    public ConfigHelper.ConfigValueListener<List<? extends String>> gronckleIronNamespaces;
    public ConfigHelper.ConfigValueListener<List<? extends String>> gronckleIronBiomeIds;
    public ConfigHelper.ConfigValueListener<Boolean> gronckleIronAssumeWhenUntagged;

    /** Keys selecting an ore's settings. */
    public static final String BELZIUM = "belzium";
    /**
     * These strings are the case labels of every switch below; any other key falls to the default
     * branch.
     */
    public static final String GRONCKLE_IRON = "gronckle_iron";

    public DragonOreGenConfig(ModConfigSpec.Builder builder, ConfigHelper.Subscriber subscriber)
    {
        builder.comment(
                "Ore generation compatibility.",
                "Each ore already generates in a shipped biome tag",
                "(#dragonsofberk:belzium_generates_in / #dragonsofberk:gronckle_iron_generates_in,",
                "which point at #minecraft:is_end / #c:is_end and #minecraft:is_overworld).",
                "The lists below ADD biomes on top of that tag - for mods that add End (or",
                "Overworld) biomes without tagging them. Changes take effect on the next",
                "world/server (re)start.");

        // Both ores define keys named biome_namespaces and biome_ids. This works because push and
        // pop nest them under separate sections, Belzium and GronckleIron.
        builder.push("Belzium");
        // The default is true here and false for Gronckle Iron. Only assumesWhenUntagged exposes
        // this value; allowsBiome does not read it.
        belziumAssumeWhenUntagged = subscriber.subscribe(builder.comment(
                        "Catch-all. Also treat as an End biome ANY biome that is in neither",
                        "#minecraft:is_overworld nor #minecraft:is_nether. BCLib / Worldweaver /",
                        "Stellarity and many datapacks register End biomes with no dimension tag,",
                        "and this covers every one of them - present and future - without having",
                        "to name the mod. Safe by construction: Belzium's ore only ever replaces",
                        "end stone (and the c:end_stones family), so a biome from an unrelated",
                        "modded dimension just gets an unused feature entry, not stray ore.",
                        "Set to false to require an explicit tag / namespace / id match below.")
                .define("assume_end_when_untagged", true));
        belziumNamespaces = subscriber.subscribe(builder.comment(
                        "Mod namespaces whose biomes count as End biomes for Belzium, even when",
                        "assume_end_when_untagged is false. Whitelists EVERY biome of that mod -",
                        "only safe when the mod adds End biomes exclusively (all of the defaults",
                        "do). Example: [\"betterend\", \"someotherendmod\"]")
                .defineList("biome_namespaces", List.of("betterend", "stellarity", "nullscape", "endergetic"), DragonOreGenConfig::isNamespaceShaped));
        belziumBiomeIds = subscriber.subscribe(builder.comment(
                        "Exact biome ids where Belzium may generate, when a namespace rule is",
                        "too broad. Example: [\"somemod:end_meadow\"]")
                .defineList("biome_ids", List.of(), DragonOreGenConfig::isIdShaped));
        builder.pop();

        builder.push("GronckleIron");
        gronckleIronAssumeWhenUntagged = subscriber.subscribe(builder.comment(
                        "Catch-all for Gronckle Iron: treat as Overworld any biome in neither",
                        "#minecraft:is_nether nor #minecraft:is_end. OFF by default -",
                        "#minecraft:is_overworld is reliably populated by biome mods, and",
                        "Gronckle Iron replaces stone/deepslate, which DO occur in other modded",
                        "dimensions, so this toggle is not free of side effects. Only enable it",
                        "for an Overworld-overhaul mod that skips the tag.")
                .define("assume_overworld_when_untagged", false));
        gronckleIronNamespaces = subscriber.subscribe(builder.comment(
                        "Mod namespaces whose biomes count as Overworld biomes for Gronckle Iron.",
                        "Normally left empty: #minecraft:is_overworld is reliably populated by",
                        "biome mods. Only needed for a mod that replaces Overworld generation",
                        "without tagging its biomes.")
                .defineList("biome_namespaces", List.of(), DragonOreGenConfig::isNamespaceShaped));
        gronckleIronBiomeIds = subscriber.subscribe(builder.comment(
                        "Exact biome ids where Gronckle Iron may generate.")
                .defineList("biome_ids", List.of(), DragonOreGenConfig::isIdShaped));
        builder.pop();
    }

    /** The extra-list entries for an ore, selected by its key. */
    public List<? extends String> namespacesFor(String configKey)
    {
        // A key other than the two constants yields an empty list, so allowsBiome then returns
        // false. A null key throws NullPointerException, as any string switch does.
        return switch (configKey)
        {
            case BELZIUM -> belziumNamespaces.get();
            case GRONCKLE_IRON -> gronckleIronNamespaces.get();
            default -> List.of();
        };
    }

    public List<? extends String> biomeIdsFor(String configKey)
    {
        return switch (configKey)
        {
            case BELZIUM -> belziumBiomeIds.get();
            case GRONCKLE_IRON -> gronckleIronBiomeIds.get();
            default -> List.of();
        };
    }

    public boolean assumesWhenUntagged(String configKey)
    {
        return switch (configKey)
        {
            case BELZIUM -> belziumAssumeWhenUntagged.get();
            case GRONCKLE_IRON -> gronckleIronAssumeWhenUntagged.get();
            default -> false;
        };
    }

    /**
     * True when one of this ore's extra-list entries matches: the biome's namespace,
     * or the biome id itself. Entries are lower-cased and trimmed before comparing,
     * since a hand-written config isn't always clean.
     */
    public boolean allowsBiome(String configKey, ResourceLocation biomeId)
    {
        // Namespaces are checked first, and the first match returns. For example, the biome
        // betterend:foggy_mushroomland has namespace betterend and matches a namespace entry of
        // "betterend".
        String namespace = biomeId.getNamespace();
        for (String raw : namespacesFor(configKey))
        {
            // Locale.ROOT keeps case mapping independent of the system locale. Trimming happens
            // after lower-casing, so only surrounding whitespace is ignored.
            if (raw.toLowerCase(Locale.ROOT).trim().equals(namespace))
            {
                return true;
            }
        }
        // For an id match, the whole biome id string is compared. For example, the entry
        // "somemod:end_meadow" matches only a biome whose id prints exactly as somemod:end_meadow.
        String full = biomeId.toString();
        for (String raw : biomeIdsFor(configKey))
        {
            if (raw.toLowerCase(Locale.ROOT).trim().equals(full))
            {
                return true;
            }
        }
        // The result is false when neither list matches, including when both lists are empty.
        return false;
    }

    /** A bare namespace: a-z, 0-9, {@code _}, {@code -} and {@code .}. */
    private static boolean isNamespaceShaped(Object raw)
    {
        // Non-string elements and empty strings are rejected before their characters are checked.
        if (!(raw instanceof String s) || s.isEmpty()) return false;
        // For example, "better_end" and "mod.x" pass, while "BetterEnd" fails on its capitals.
        return s.chars().allMatch(c -> (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                || c == '_' || c == '-' || c == '.');
    }

    /** {@code namespace:path}. */
    private static boolean isIdShaped(Object raw)
    {
        if (!(raw instanceof String s) || s.isEmpty()) return false;
        int colon = s.indexOf(':');
        // The first colon must be neither the first nor the last character. "somemod:end_meadow"
        // passes with its colon at 7. ":x" fails at 0, "x:" fails at the end, and a string with no
        // colon fails with -1. The characters of the namespace and path themselves are not
        // checked.
        return colon > 0 && colon < s.length() - 1;
    }
}
