// Stand-in for Minecraft's WorldgenRandom: only what the mod calls.
package net.minecraft.world.level.levelgen;

public class WorldgenRandom extends LegacyRandomSource {
    public WorldgenRandom(long seed) { super(seed); }

    public void setLargeFeatureSeed(long seed, int chunkX, int chunkZ) {
        setSeed(seed);
        long a = nextLong(), b = nextLong();
        setSeed((long) chunkX * a ^ (long) chunkZ * b ^ seed);
    }
}
