// Stand-in for Minecraft's FeatureFlagSet: only what the mod calls.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    private static final FeatureFlagSet EMPTY = new FeatureFlagSet(0L);
    private final long mask;

    private FeatureFlagSet(long mask) {
        this.mask = mask;
    }

    public static FeatureFlagSet of() {
        return EMPTY;
    }

    public static FeatureFlagSet of(FeatureFlag flag, FeatureFlag... more) {
        long m = 1L << flag.bit;
        for (FeatureFlag f : more) m |= 1L << f.bit;
        return new FeatureFlagSet(m);
    }

    public boolean isSubsetOf(FeatureFlagSet other) {
        // Minecraft also fails sets from different flag universes; this stub compares bits only.
        return (mask & ~other.mask) == 0L;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FeatureFlagSet s && s.mask == mask;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mask);
    }
}
