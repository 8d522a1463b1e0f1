// Stand-in for Minecraft's SectionPos: only what the mod calls.
package net.minecraft.core;

import net.minecraft.util.Mth;

public class SectionPos extends Vec3i {
    private SectionPos(int x, int y, int z) { super(x, y, z); }

    public static SectionPos of(int x, int y, int z) { return new SectionPos(x, y, z); }
    public static SectionPos of(BlockPos pos) { return new SectionPos(blockToSectionCoord(pos.getX()), blockToSectionCoord(pos.getY()), blockToSectionCoord(pos.getZ())); }
    public static SectionPos of(Position p) { return of(BlockPos.containing(p)); }
    public static int blockToSectionCoord(int c) { return c >> 4; }
    public static int blockToSectionCoord(double c) { return Mth.floor(c) >> 4; }
    public static int sectionRelative(int c) { return c & 15; }
    public static int sectionToBlockCoord(int c) { return c << 4; }
    public static int sectionToBlockCoord(int c, int off) { return (c << 4) + off; }
    public int x() { return getX(); }
    public int y() { return getY(); }
    public int z() { return getZ(); }
    public int minBlockX() { return sectionToBlockCoord(x()); }
    public int minBlockY() { return sectionToBlockCoord(y()); }
    public int minBlockZ() { return sectionToBlockCoord(z()); }
    public int maxBlockX() { return sectionToBlockCoord(x(), 15); }
    public int maxBlockY() { return sectionToBlockCoord(y(), 15); }
    public int maxBlockZ() { return sectionToBlockCoord(z(), 15); }
    public BlockPos origin() { return new BlockPos(minBlockX(), minBlockY(), minBlockZ()); }
    public BlockPos center() { return origin().offset(8, 8, 8); }
}
