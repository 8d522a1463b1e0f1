// Stand-in for Minecraft's RandomSource: only what the mod calls.
package net.minecraft.util;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

public interface RandomSource {
    /** Unseeded sources take their seeds from one fixed sequence, so a run of the host repeats itself. */
    static RandomSource create() { return new LegacyRandomSource(Seeds.next()); }
    static RandomSource create(long seed) { return new LegacyRandomSource(seed); }
    static RandomSource createNewThreadLocalInstance() { return create(); }
    static RandomSource createThreadSafe() { return create(); }

    RandomSource fork();
    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();

    default int nextInt(int min, int max) {
        if (min >= max) throw new IllegalArgumentException("bound - origin is non positive");
        return min + nextInt(max - min);
    }
    default int nextIntBetweenInclusive(int min, int max) { return nextInt(max - min + 1) + min; }
    default double triangle(double center, double spread) { return center + spread * (nextDouble() - nextDouble()); }
    default void consumeCount(int n) { for (int i = 0; i < n; i++) nextInt(); }

    final class Seeds {
        private static final java.util.Random SEQUENCE = new java.util.Random(0x5EEDL);

        private Seeds() {}

        static synchronized long next() { return SEQUENCE.nextLong(); }
    }
}
