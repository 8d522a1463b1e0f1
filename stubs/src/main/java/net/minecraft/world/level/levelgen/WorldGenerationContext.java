// Stand-in for Minecraft's WorldGenerationContext: only what the mod calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.LevelHeightAccessor;

public class WorldGenerationContext {
    private final int minY;
    private final int height;

    /**
     * Minecraft also clamps both values to the chunk generator's range.
     */
    public WorldGenerationContext(LevelHeightAccessor level) { this.minY = level.getMinBuildHeight(); this.height = level.getHeight(); }

    public int getMinGenY() { return minY; }
    public int getGenDepth() { return height; }
}
