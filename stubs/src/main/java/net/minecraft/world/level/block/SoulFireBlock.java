// Stand-in for Minecraft's SoulFireBlock: only what the mod calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class SoulFireBlock extends BaseFireBlock {
    public static final MapCodec<SoulFireBlock> CODEC = simpleCodec(SoulFireBlock::new);

    public SoulFireBlock(BlockBehaviour.Properties p) { super(p, 2.0F); }

    @Override public MapCodec<SoulFireBlock> codec() { return CODEC; }
    /**
     * Minecraft reads the soul_fire_base_blocks tag; here only soul sand and soul soil count.
     */
    public static boolean canSurviveOnBlock(BlockState state) {
        return state.is(Blocks.SOUL_SAND) || state.is(Blocks.SOUL_SOIL);
    }
    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return canSurviveOnBlock(level.getBlockState(pos.below())); }
}
