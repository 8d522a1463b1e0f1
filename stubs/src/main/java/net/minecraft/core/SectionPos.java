// Stand-in for Minecraft's SectionPos: only what the mod calls.
package net.minecraft.core;

public class SectionPos extends Vec3i {
    private SectionPos(int x, int y, int z) { super(x, y, z); }

    public static int blockToSectionCoord(int c) { return c >> 4; }
    public static int sectionToBlockCoord(int c) { return c << 4; }
    public static int sectionToBlockCoord(int c, int off) { return (c << 4) + off; }
}
