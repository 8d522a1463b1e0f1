// Stand-in for Minecraft's DropExperienceBlock: only what the mod calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class DropExperienceBlock extends Block {
    private final IntProvider xpRange;

    public DropExperienceBlock(IntProvider xpRange, BlockBehaviour.Properties p) { super(p); this.xpRange = xpRange; }

    /**
     * Decoded blocks reuse this block's xp range, while Minecraft's codec reads the range from the
     * data.
     */
    @Override public MapCodec<? extends DropExperienceBlock> codec() { return simpleCodec(p -> new DropExperienceBlock(xpRange, p)); }
    @Override protected void spawnAfterBreak(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool, boolean dropXp) {
        super.spawnAfterBreak(state, level, pos, tool, dropXp);
        if (dropXp) tryDropExperience(level, pos, tool, xpRange);
    }
}
