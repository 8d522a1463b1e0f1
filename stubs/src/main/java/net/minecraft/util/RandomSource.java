// Stand-in for Minecraft's RandomSource: only what the mod calls.
package net.minecraft.util;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

public interface RandomSource {
    /** Unseeded sources take their seeds from one fixed sequence, so a run of the host repeats itself. */
    static RandomSource create() { return new LegacyRandomSource(Seeds.next()); }
    static RandomSource create(long seed) { return new LegacyRandomSource(seed); }

    void setSeed(long seed);
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();

    default double triangle(double center, double spread) { return center + spread * (nextDouble() - nextDouble()); }

    final class Seeds {
        private static final java.util.Random SEQUENCE = new java.util.Random(0x5EEDL);

        static synchronized long next() { return SEQUENCE.nextLong(); }
    }
}
