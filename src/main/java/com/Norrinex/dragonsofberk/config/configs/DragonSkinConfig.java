/*
 * Holds one string-list config value per dragon species, each listing extra skins the user
 * supplies, and turns a species' lines into DragonSkinEntry objects on request. The constructor
 * defines a list for every name in SPECIES_FOLDERS under the Skins section and stores its listener
 * in perSpecies. skinsFor looks up that listener, reads the current lines and hands them with the
 * species name to SkinConfigParser.parse. The element validator only screens rough shape; the
 * parser does the full reading of index, weight and name.
 */
package com.Norrinex.dragonsofberk.config.configs;

import com.Norrinex.dragonsofberk.config.util.ConfigHelper;
import com.Norrinex.dragonsofberk.config.util.DragonSkinEntry;
import com.Norrinex.dragonsofberk.config.util.SkinConfigParser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Dragon skin config: extra skins you supply yourself.
 *
 * <p>Each species is a list of lines {@code "index | weight | name"} (see
 * {@link com.Norrinex.dragonsofberk.config.util.SkinConfigParser}). Indices are
 * what gets written into the world save, so a skin's index should not change
 * once dragons wear it.</p>
 */
public class DragonSkinConfig
{
    /**
     * Species folders, one config list per species.
     */
    public static final List<String> SPECIES_FOLDERS = List.of(
            "deadly_nadder", "flightmare", "gronckle", "light_fury", "night_fury",
            "night_light", "nightmare", "skrill", "speed_stinger", "stinger",
            "stormcutter", "terrible_terror", "triple_stryke", "zippleback"
    );

    /**
     * The map is keyed by the same folder string used as each list's config key, and LinkedHashMap
     * keeps SPECIES_FOLDERS order.
     */
    private final Map<String, ConfigHelper.ConfigValueListener<List<? extends String>>> perSpecies = new LinkedHashMap<>();

    public DragonSkinConfig(ModConfigSpec.Builder builder, ConfigHelper.Subscriber subscriber)
    {
        builder.comment(
                "Dragon Skin Config: extra skins you supply yourself.",
                "",
                "HOW TO ADD ONE",
                "  1. Put your PNG in  config/dragonsofberk/skins/<species>/<name>.png",
                "     (the folders are created for you the first time the game starts)",
                "     A brand new PNG needs a /reload (or a restart) - that is what makes the",
                "     game notice a file that was not there before.",
                "  2. Add a line below, under that species. Saving this file is enough on its",
                "     own: no restart, no /reload needed for the new line to take effect, even",
                "     for players already in the world.",
                "",
                "A LINE IS:  index | weight | name",
                "  index   1000 or above, and unique for that species.",
                "          This is what gets written into your world save. Once dragons are",
                "          wearing it, changing it repaints every one of them - so pick a number",
                "          and leave it alone. Anything below 1000 belongs to the mod's own skins.",
                "  weight  how common it is, 0 to 100. 100 = as common as a normal skin.",
                "          0 = never appears on its own.",
                "          /!\\ Rarity is not only looks: a rarer skin also means MORE FEEDS to",
                "          tame the dragon wearing it, the same way the mod's own rare skins do.",
                "  name    the file name without .png. Lower-case letters, digits, _ and - only.",
                "",
                "EXAMPLE   night_fury = [\"1000 | 40 | aurora\"]",
                "          reads config/dragonsofberk/skins/night_fury/aurora.png",
                "",
                "ON A SERVER the server's copy of this file wins, and it is sent to players when",
                "they join. A player who does not have the PNG simply sees the dragon's normal",
                "skin - nothing breaks for them.");

        builder.push("Skins");
        // Each species name serves three roles: config key, map key and the folder name shown in
        // the comment. Callers of skinsFor must therefore pass this exact lower-case folder
        // string.
        for (String species : SPECIES_FOLDERS)
        {
            perSpecies.put(species, subscriber.subscribe(
                    builder.comment("Extra skins for " + species
                                    + ". Files go in config/dragonsofberk/skins/" + species + "/")
                           .defineList(species, List.of(), DragonSkinConfig::isEntryShaped)
            ));
        }
        builder.pop();
    }

    /** A non-empty line with a separator after its first character. The parser is what really judges it. */
    private static boolean isEntryShaped(Object raw)
    {
        // A separator must appear after the first character. "1000 | 40 | aurora" passes, "|40"
        // fails because its separator sits at index 0, and "aurora" fails because it has no
        // separator. Wrong numbers or names still pass here and are left to the parser.
        return raw instanceof String s && !s.isEmpty() && s.indexOf('|') > 0;
    }

    /** The custom skins declared for a species. Empty until the config is loaded. */
    public List<DragonSkinEntry> skinsFor(String species)
    {
        ConfigHelper.ConfigValueListener<List<? extends String>> raw = perSpecies.get(species);
        // A species outside SPECIES_FOLDERS has no listener, so it gets an empty list instead of
        // an exception.
        if (raw == null)
        {
            return List.of();
        }
        List<? extends String> lines = raw.get();
        // The lines are read and parsed again on every call, since nothing is cached here. An
        // empty list skips the parser entirely.
        return lines.isEmpty() ? List.of() : SkinConfigParser.parse(species, lines);
    }
}
