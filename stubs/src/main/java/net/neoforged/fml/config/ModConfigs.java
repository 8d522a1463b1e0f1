// Stand-in for NeoForge's ModConfigs: only what the mod calls.
package net.neoforged.fml.config;

import java.util.List;

public final class ModConfigs {
    /** Every config registered by the given mod, in registration order. */
    public static List<ModConfig> getModConfigs(String modId) {
        return ConfigTracker.INSTANCE.configsFor(modId);
    }
}
