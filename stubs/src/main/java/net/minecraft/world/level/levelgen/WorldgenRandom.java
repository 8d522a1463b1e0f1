// Stand-in for Minecraft's WorldgenRandom: only what the mod calls.
package net.minecraft.world.level.levelgen;

public class WorldgenRandom extends LegacyRandomSource {
    public WorldgenRandom(long seed) { super(seed); }

    public void setLargeFeatureSeed(long seed, int chunkX, int chunkZ) {
        setSeed(seed);
        long a = nextLong(), b = nextLong();
        setSeed((long) chunkX * a ^ (long) chunkZ * b ^ seed);
    }
    public long setDecorationSeed(long seed, int x, int z) {
        setSeed(seed);
        long a = nextLong() | 1L, b = nextLong() | 1L;
        long s = (long) x * a + (long) z * b ^ seed;
        setSeed(s);
        return s;
    }
    public void setFeatureSeed(long decorationSeed, int index, int step) { setSeed(decorationSeed + index + 10000L * step); }
}
