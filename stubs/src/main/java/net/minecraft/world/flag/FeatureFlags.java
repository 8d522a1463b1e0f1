// Stand-in for Minecraft's FeatureFlags: only what the mod calls.
package net.minecraft.world.flag;

public class FeatureFlags {
    public static final FeatureFlag VANILLA = new FeatureFlag("minecraft:vanilla", 0);
    public static final FeatureFlag BUNDLE = new FeatureFlag("minecraft:bundle", 1);
    public static final FeatureFlag TRADE_REBALANCE = new FeatureFlag("minecraft:trade_rebalance", 2);
    public static final FeatureFlagSet VANILLA_SET = FeatureFlagSet.of(VANILLA);
    public static final FeatureFlagSet DEFAULT_FLAGS = VANILLA_SET;
}
