// Stand-in for Minecraft's ChunkPos: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;

public class ChunkPos {
    public static final ChunkPos ZERO = new ChunkPos(0, 0);
    public static final long INVALID_CHUNK_POS = asLong(1875066, 1875066);
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) { this.x = x; this.z = z; }
    public ChunkPos(BlockPos pos) { this(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ())); }
    public ChunkPos(long packed) { this((int) packed, (int) (packed >> 32)); }

    public static ChunkPos minFromRegion(int x, int z) { return new ChunkPos(x << 5, z << 5); }
    public static ChunkPos maxFromRegion(int x, int z) { return new ChunkPos((x << 5) + 31, (z << 5) + 31); }
    public long toLong() { return asLong(x, z); }
    public static long asLong(int x, int z) { return (long) x & 4294967295L | ((long) z & 4294967295L) << 32; }
    public static long asLong(BlockPos pos) { return asLong(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ())); }
    public static int getX(long packed) { return (int) (packed & 4294967295L); }
    public static int getZ(long packed) { return (int) (packed >>> 32 & 4294967295L); }
    @Override public int hashCode() { return 1664525 * x + 1013904223 ^ 1664525 * (z ^ -559038737) + 1013904223; }
    @Override public boolean equals(Object o) { return this == o || o instanceof ChunkPos c && x == c.x && z == c.z; }
    public int getMiddleBlockX() { return getBlockX(8); }
    public int getMiddleBlockZ() { return getBlockZ(8); }
    public int getMinBlockX() { return SectionPos.sectionToBlockCoord(x); }
    public int getMinBlockZ() { return SectionPos.sectionToBlockCoord(z); }
    public int getMaxBlockX() { return getBlockX(15); }
    public int getMaxBlockZ() { return getBlockZ(15); }
    public int getRegionX() { return x >> 5; }
    public int getRegionZ() { return z >> 5; }
    public int getRegionLocalX() { return x & 31; }
    public int getRegionLocalZ() { return z & 31; }
    public BlockPos getBlockAt(int dx, int y, int dz) { return new BlockPos(getBlockX(dx), y, getBlockZ(dz)); }
    public int getBlockX(int dx) { return SectionPos.sectionToBlockCoord(x, dx); }
    public int getBlockZ(int dz) { return SectionPos.sectionToBlockCoord(z, dz); }
    public BlockPos getMiddleBlockPosition(int y) { return new BlockPos(getMiddleBlockX(), y, getMiddleBlockZ()); }
    public BlockPos getWorldPosition() { return new BlockPos(getMinBlockX(), 0, getMinBlockZ()); }
    public int getChessboardDistance(ChunkPos o) { return Math.max(Math.abs(x - o.x), Math.abs(z - o.z)); }
    public int distanceSquared(ChunkPos o) { int dx = x - o.x, dz = z - o.z; return dx * dx + dz * dz; }
    @Override public String toString() { return "[" + x + ", " + z + "]"; }
}
