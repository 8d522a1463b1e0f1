// Stand-in for Minecraft's BlockColors: tint per block.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;

/**
 * Has no getColor, unlike Minecraft's BlockColors.
 */
public class BlockColors {
    private final Map<Block, BlockColor> blockColors = new HashMap<>();

    public void register(BlockColor blockColor, Block... blocks) {
        for (Block block : blocks) blockColors.put(block, blockColor);
    }
}
