// Stand-in for Minecraft's ChunkPos: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) { this.x = x; this.z = z; }
    public ChunkPos(BlockPos pos) { this(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ())); }

    public long toLong() { return asLong(x, z); }
    public static long asLong(int x, int z) { return (long) x & 4294967295L | ((long) z & 4294967295L) << 32; }
    @Override public int hashCode() { return 1664525 * x + 1013904223 ^ 1664525 * (z ^ -559038737) + 1013904223; }
    @Override public boolean equals(Object o) { return this == o || o instanceof ChunkPos c && x == c.x && z == c.z; }
    public int getMiddleBlockX() { return getBlockX(8); }
    public int getMiddleBlockZ() { return getBlockZ(8); }
    public int getMinBlockX() { return SectionPos.sectionToBlockCoord(x); }
    public int getMinBlockZ() { return SectionPos.sectionToBlockCoord(z); }
    public int getBlockX(int dx) { return SectionPos.sectionToBlockCoord(x, dx); }
    public int getBlockZ(int dz) { return SectionPos.sectionToBlockCoord(z, dz); }
    @Override public String toString() { return "[" + x + ", " + z + "]"; }
}
