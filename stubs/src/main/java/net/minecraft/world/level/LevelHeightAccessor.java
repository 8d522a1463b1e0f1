// Stand-in for Minecraft's LevelHeightAccessor: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelHeightAccessor {
    int getHeight();
    int getMinBuildHeight();
    default int getMaxBuildHeight() { return getMinBuildHeight() + getHeight(); }
    default boolean isOutsideBuildHeight(BlockPos pos) { return isOutsideBuildHeight(pos.getY()); }
    default boolean isOutsideBuildHeight(int y) { return y < getMinBuildHeight() || y >= getMaxBuildHeight(); }
}
