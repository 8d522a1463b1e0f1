// Stand-in for Minecraft's BiomeColors: the default biome tints (every biome is the plains default here).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class BiomeColors {
    public static final int DEFAULT_WATER_COLOR = 0x3F76E4;

    public static int getAverageWaterColor(BlockAndTintGetter level, BlockPos pos) { return DEFAULT_WATER_COLOR; }
}
