package com.Norrinex.dragonsofberk.config;

import com.Norrinex.dragonsofberk.config.configs.DragonSkinConfig;
import com.Norrinex.dragonsofberk.config.util.DragonSkinEntry;
import com.mojang.logging.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * Source of truth for a species' custom-skin list, synced from the server to clients.
 *
 * <p>Set via {@link #accept}; cleared by {@link #reset}. If {@link #accept} never ran,
 * lookups fall back to the local config ({@link DragonSkinConfig#skinsFor}).
 */
public final class DragonSkinRegistry {

    /** species folder name -> (variant index -> skin filename stem); empty until synced. */
    private static Map<String, Map<Integer, String>> received = Map.of();
    /**
     * Separates "synced an empty table" from "never synced": after any sync, nameFor no longer
     * falls back to the local config.
     */
    private static boolean hasReceived = false;

    private DragonSkinRegistry() {
    }

    /**
     * List of skins for a species from the local {@link ModConfigs#skinConfig}, or an
     * empty list when that config is not registered.
     *
     * <p>A folder not declared in {@link DragonSkinConfig#SPECIES_FOLDERS} logs a one-time
     * warning.
     */
    public static List<DragonSkinEntry> entriesFor(String species) {
        warnIfNotDeclared(species);
        // Before registerConfigs runs, every species has no skins.
        if (ModConfigs.skinConfig == null) return List.of();
        return ModConfigs.skinConfig.skinsFor(species);
    }

    /**
     * Builds the snapshot sent to clients: folder name -> (variant index -> skin filename
     * stem), in declaration order thanks to the linked maps. Folders with no skin are
     * skipped.
     */
    public static Map<String, Map<Integer, String>> snapshotForClient() {
        Map<String, Map<Integer, String>> out = new LinkedHashMap<>();
        if (ModConfigs.skinConfig == null) return out;
        for (String species : DragonSkinConfig.SPECIES_FOLDERS) {
            List<DragonSkinEntry> entries = ModConfigs.skinConfig.skinsFor(species);
            // Species without skins are left out, so on the client their lookups return null.
            if (entries.isEmpty()) continue;
            Map<Integer, String> byIndex = new LinkedHashMap<>();
            for (DragonSkinEntry e : entries) {
                // Two entries with the same index: the later one wins.
                byIndex.put(e.index(), e.name());
            }
            out.put(species, byIndex);
        }
        return out;
    }

    /** Folders already warned about, so the diagnostic stays one-time per species. */
    private static final Set<String> WARNED = ConcurrentHashMap.newKeySet();

    private static void warnIfNotDeclared(String species) {
        // Null or empty names are not warned about.
        if (species == null || species.isEmpty() || DragonSkinConfig.SPECIES_FOLDERS.contains(species)) {
            return;
        }
        // Set.add returns true only once per name, even across threads.
        if (WARNED.add(species)) {
            LogUtils.getLogger().warn(
                    "Dragon skin folder '{}' is not in DragonSkinConfig.SPECIES_FOLDERS: "
                    + "this species gets no custom skins. Add it there (see CLAUDE.md, "
                    + "'Add a new dragon').", species);
        }
    }

    /** Client handler: replace the registry with the server's list (defensive copies). */
    public static void accept(Map<String, Map<Integer, String>> table) {
        // Inner maps are copied too, so later changes to the caller's table do not leak in; order
        // is not kept and lookups do not need it.
        Map<String, Map<Integer, String>> copy = new HashMap<>();
        table.forEach((species, byIndex) ->
                copy.put(species, Collections.unmodifiableMap(new HashMap<>(byIndex))));
        // The table is installed before the flag, so the flag never points at the old table.
        received = Collections.unmodifiableMap(copy);
        hasReceived = true;
    }

    /** Client disconnect: drop the synced list so a rejoin starts clean. */
    public static void reset() {
        received = Map.of();
        hasReceived = false;
    }

    /**
     * Resolves the {@code ResourceLocation} for a skin variant, or {@code null} when no
     * skin applies ({@code variant} below 1000, or an index no skin carries).
     */
    public static ResourceLocation textureFor(String species, int variant) {
        // The variant is used as the index directly, with no offset, so only skins with an index
        // of 1000 or more can ever resolve.
        if (variant < 1000) return null;
        String name = nameFor(species, variant);
        if (name == null) return null;
        // Yields dragonsofberk:textures/dragons/<species>/<name>.png; tryBuild returns null when
        // the path has characters a ResourceLocation rejects.
        return ResourceLocation.tryBuild(
                "dragonsofberk", "textures/dragons/" + species + "/" + name + ".png");
    }

    /**
     * Resolves the {@code ResourceLocation} for a skin variant's companion texture (the
     * skin's stem followed by {@code suffix}), or {@code null} when no skin applies.
     */
    public static ResourceLocation companionTextureFor(String species, int variant, String suffix) {
        if (variant < 1000) return null;
        String name = nameFor(species, variant);
        if (name == null) return null;
        // The suffix goes between the stem and ".png", e.g. stem "a" with suffix "_b" gives
        // a_b.png.
        return ResourceLocation.tryBuild(
                "dragonsofberk", "textures/dragons/" + species + "/" + name + suffix + ".png");
    }

    /**
     * The filename stem of a skin variant, resolved against the synced table, or
     * {@code null} when no skin applies. Before the first sync it falls back to the
     * local config entries.
     */
    private static String nameFor(String species, int variant) {
        // Once synced, a species missing from the table gets no skin, even if the local config
        // lists one.
        if (hasReceived) {
            Map<Integer, String> byIndex = received.get(species);
            return byIndex == null ? null : byIndex.get(variant);
        }
        // Going through entriesFor also triggers the undeclared-folder warning.
        for (DragonSkinEntry e : entriesFor(species)) {
            if (e.index() == variant) return e.name();
        }
        return null;
    }
}
