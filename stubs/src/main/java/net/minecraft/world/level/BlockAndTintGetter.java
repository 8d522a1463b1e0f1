// Stand-in for Minecraft's BlockAndTintGetter: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public interface BlockAndTintGetter extends BlockGetter {
    /** Raw light of one layer at a position (0..15). */
    int getBrightness(LightLayer layer, BlockPos pos);

    default float getShade(Direction d, boolean shade) { return 1.0F; }
    default int getRawBrightness(BlockPos pos, int darken) {
        return Math.max(getBrightness(LightLayer.BLOCK, pos), getBrightness(LightLayer.SKY, pos) - darken);
    }
    default boolean canSeeSky(BlockPos pos) { return getBrightness(LightLayer.SKY, pos) >= getMaxLightLevel(); }
}
