// Stand-in for Minecraft's ChunkGenerator: only what the mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class ChunkGenerator {
    public abstract int getSeaLevel();
    public abstract int getMinY();
    public abstract int getGenDepth();
    /**
     * Minecraft's height queries also take a RandomState argument; this stub takes none.
     */
    public abstract int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level);
    public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level) { return getBaseHeight(x, z, type, level) - 1; }
}
