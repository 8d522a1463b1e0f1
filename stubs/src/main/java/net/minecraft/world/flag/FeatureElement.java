// Stand-in for Minecraft's FeatureElement: only what the mod calls.
package net.minecraft.world.flag;

public interface FeatureElement {
    FeatureFlagSet requiredFeatures();

    default boolean isEnabled(FeatureFlagSet enabled) {
        return requiredFeatures().isSubsetOf(enabled);
    }
}
