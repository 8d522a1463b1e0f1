package com.Norrinex.dragonsofberk.config;

import com.Norrinex.dragonsofberk.config.util.ConfigHelper;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-side store of the SERVER's dragon book values (damage stats and spawn
 * lists).
 *
 * <p>Until the server's values arrive, or for a key the server did not send, lookups
 * fall back to the local config files.
 */
public final class BookConfigSync {

    /**
     * Must equal the names ModConfigs registers, e.g. createConfigName("damages") gives
     * "dragonsofberk-damages.toml"; walk() finds the spec by this name.
     */
    public static final String DAMAGES_FILE = "dragonsofberk-damages.toml";
    public static final String SPAWNS_FILE = "dragonsofberk-spawns.toml";

    /** Server snapshot (defensive copies). Volatile because it is written and read on different threads. */
    private static volatile Map<String, Double> stats = Map.of();
    /** "<type>" -> species list or "<type>_data" -> biome/block list */
    private static volatile Map<String, List<String>> spawns = Map.of();
    private static volatile boolean received;

    private BookConfigSync() {
    }

    /** Client handler: install what the server sent */
    public static void accept(Map<String, Double> serverStats, Map<String, List<String>> serverSpawns) {
        // Map.copyOf throws on a null key or value, so a bad payload fails before any field
        // changes.
        stats = Map.copyOf(serverStats);
        spawns = Map.copyOf(serverSpawns);
        // Set last: a thread that reads received as true through the volatile also sees both new
        // maps.
        received = true;
    }

    /** Client disconnect: fall back to local configs until the next join */
    public static void reset() {
        // Cleared first so readers stop trusting the maps before they are emptied.
        received = false;
        stats = Map.of();
        spawns = Map.of();
    }

    /**
     * Value of a damage stat, or null when no such stat exists.
     */
    public static Double stat(String key) {
        // Server values win per key; a key the server left out still falls through to the local
        // file.
        if (received) {
            Double v = stats.get(key);
            if (v != null) {
                return v;
            }
        }
        Object local = localValue(DAMAGES_FILE, key);
        // A missing or non-numeric local value yields null.
        return local instanceof Number n ? n.doubleValue() : null;
    }

    /**
     * Spawn data list (species or biome/block array) for a "<type>" or "<type>_data" key,
     * or null when unknown.
     */
    public static List<String> spawnData(String key) {
        if (received) {
            List<String> v = spawns.get(key);
            if (v != null) {
                return v;
            }
        }
        return asStrings(localValue(SPAWNS_FILE, key));
    }

    /** Current view of every damage stat in the local config */
    public static Map<String, Double> snapshotStats() {
        Map<String, Double> out = new HashMap<>();
        walk(DAMAGES_FILE, (key, value) -> {
            if (value instanceof Number n) {
                out.put(key, n.doubleValue());
            }
        });
        return out;
    }

    /** Current view of every spawn data array in the local config */
    public static Map<String, List<String>> snapshotSpawns() {
        Map<String, List<String>> out = new HashMap<>();
        walk(SPAWNS_FILE, (key, value) -> {
            List<String> list = asStrings(value);
            // Both "<type>" species lists and "<type>_data" arrays go into the snapshot.
            if (list != null) {
                out.put(key, list);
            }
        });
        return out;
    }

    /**
     * Matches on leaf name only, across all sections; the first visit wins when two sections share
     * a name.
     */
    private static Object localValue(String file, String key) {
        Object[] found = new Object[1];
        walk(file, (k, v) -> {
            if (found[0] == null && k.equals(key)) {
                found[0] = v;
            }
        });
        return found[0];
    }

    private static List<String> asStrings(Object value) {
        // Absent or non-list values give null; elements go through String.valueOf, so a null
        // element becomes "null".
        if (!(value instanceof List<?> list)) {
            return null;
        }
        List<String> out = new ArrayList<>(list.size());
        for (Object o : list) {
            out.add(String.valueOf(o));
        }
        return out;
    }

    private static void walk(String file, BiConsumer<String, Object> visitor) {
        ModConfigSpec spec = ConfigHelper.spec(file);
        if (spec == null) {
            return;
        }
        try {
            walk(spec.getValues(), visitor);
        } catch (IllegalStateException ignored) {
            // Config not loaded at this point: nothing to read
        }
    }

    private static void walk(UnmodifiableConfig cfg, BiConsumer<String, Object> visitor) {
        for (Map.Entry<String, Object> en : cfg.valueMap().entrySet()) {
            Object v = en.getValue();
            // Nested sections are flattened, and the visitor gets the leaf key, not the dotted
            // path.
            if (v instanceof UnmodifiableConfig sub) {
                walk(sub, visitor);
            } else if (v instanceof ModConfigSpec.ConfigValue<?> cv) {
                visitor.accept(en.getKey(), cv.get());
            }
        }
    }
}
