/*
 * Creates each of the mod's config objects and registers its file, named
 * "dragonsofberk-<name>.toml". registerConfigs fills the public static fields, which stay null
 * until it runs. The spawns, damages and skins configs also pass a callback that re-pushes their
 * data to connected players, because clients read those values through the sync stores. Only
 * clientConfig is of CLIENT type; the rest are COMMON.
 */
package com.Norrinex.dragonsofberk.config;

import com.Norrinex.dragonsofberk.config.configs.ClientConfig;
import com.Norrinex.dragonsofberk.config.configs.DragonDamageConfig;
import com.Norrinex.dragonsofberk.config.configs.DragonHatchTimeConfig;
import com.Norrinex.dragonsofberk.config.configs.DragonOreGenConfig;
import com.Norrinex.dragonsofberk.config.configs.DragonSkinConfig;
import com.Norrinex.dragonsofberk.config.configs.DragonSpawnConfig;
import com.Norrinex.dragonsofberk.config.configs.DragonSpeedConfig;
import com.Norrinex.dragonsofberk.config.configs.DragonTargetConfig;
import com.Norrinex.dragonsofberk.config.util.ConfigHelper;
import com.Norrinex.dragonsofberk.event.BookConfigSyncHandler;
import com.Norrinex.dragonsofberk.event.SkinSyncHandler;

import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.config.ModConfig;

public class ModConfigs {
    /**
     * Each field is null before registerConfigs; DragonSkinRegistry checks skinConfig for null,
     * but FlightSpeedSync reads speedConfig with no check.
     */
    public static DragonSpawnConfig spawnConfig = null;
    public static DragonHatchTimeConfig hatchTimeConfig = null;
    public static ClientConfig clientConfig = null;
    public static DragonDamageConfig damageConfig = null;
    public static DragonSpeedConfig speedConfig = null;
    public static DragonTargetConfig targetConfig = null;
    public static DragonSkinConfig skinConfig = null;
    public static DragonOreGenConfig oreGenConfig = null;

    /**
     * Uses ModLoadingContext's active container, so it has to be called while this mod is loading.
     */
    public static void registerConfigs() {

        // createConfigName("spawns") gives "dragonsofberk-spawns.toml", the same string as
        // BookConfigSync.SPAWNS_FILE, which finds the spec by file name; renaming one without the
        // other leaves book lookups with no local data.
        spawnConfig = ConfigHelper.register(
                ModConfig.Type.COMMON,
                DragonSpawnConfig::new,
                createConfigName("spawns"),
                // Spawns sync to the client's book; re-push to connected players.
                BookConfigSyncHandler::resyncAllPlayers
        );

        hatchTimeConfig = ConfigHelper.register(
                ModConfig.Type.COMMON,
                DragonHatchTimeConfig::new,
                createConfigName("hatch-times")
        );

        // The one CLIENT-type config here.
        clientConfig = ConfigHelper.register(
                ModConfig.Type.CLIENT,
                ClientConfig::new,
                createConfigName("client")
        );

        // Produces "dragonsofberk-damages.toml", matching BookConfigSync.DAMAGES_FILE.
        damageConfig = ConfigHelper.register(
                ModConfig.Type.COMMON,
                DragonDamageConfig::new,
                createConfigName("damages"),
                // Damage stats sync to the client's book; re-push to connected players.
                BookConfigSyncHandler::resyncAllPlayers
        );

        speedConfig = ConfigHelper.register(
                ModConfig.Type.COMMON,
                DragonSpeedConfig::new,
                createConfigName("speeds")
        );

        targetConfig = ConfigHelper.register(
                ModConfig.Type.COMMON,
                DragonTargetConfig::new,
                createConfigName("targets")
        );

        // Skin lists reach clients through DragonSkinRegistry, so a change is pushed out again via
        // SkinSyncHandler.
        skinConfig = ConfigHelper.register(
                ModConfig.Type.COMMON,
                DragonSkinConfig::new,
                createConfigName("skins"),
                // Skin lists are synced from the server; re-push to connected players.
                SkinSyncHandler::resyncAllPlayers
        );

        oreGenConfig = ConfigHelper.register(
                ModConfig.Type.COMMON,
                DragonOreGenConfig::new,
                createConfigName("oregen")
        );

        // Accessing SPEC here runs DragonsofBerkConfig's static initializer, so the spec is built
        // by then; it is registered directly rather than through ConfigHelper.
        ModLoadingContext.get().getActiveContainer().registerConfig(ModConfig.Type.COMMON, DragonsofBerkConfig.SPEC, createConfigName("config"));

    }

    /**
     * For example, "hatch-times" becomes "dragonsofberk-hatch-times.toml".
     */
    private static String createConfigName(String name) {
        return "dragonsofberk-" + name + ".toml";
    }
}
