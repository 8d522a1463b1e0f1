// Stand-in for NeoForge's ModList: only what the mod calls.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    /** Host side: marks a mod as present (the container may be null for libraries). */
    public void add(String modId, ModContainer container) {
        mods.put(modId, container);
    }
}
