// Stand-in for Minecraft's UniformInt: only what the mod calls.
package net.minecraft.util.valueproviders;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public class UniformInt extends IntProvider {
    private final int minInclusive;
    private final int maxInclusive;

    private UniformInt(int min, int max) { this.minInclusive = min; this.maxInclusive = max; }

    public static UniformInt of(int min, int max) { return new UniformInt(min, max); }

    @Override public int sample(RandomSource random) { return Mth.randomBetweenInclusive(random, minInclusive, maxInclusive); }
    @Override public int getMaxValue() { return maxInclusive; }
    @Override public String toString() { return "[" + minInclusive + "-" + maxInclusive + "]"; }
}
