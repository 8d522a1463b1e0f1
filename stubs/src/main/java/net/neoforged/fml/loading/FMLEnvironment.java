// Stand-in for NeoForge's FMLEnvironment: only what the mod calls.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /** The physical side; the launcher sets it before the mod is constructed. */
    public static Dist dist = Dist.DEDICATED_SERVER;
    public static boolean production = false;
}
