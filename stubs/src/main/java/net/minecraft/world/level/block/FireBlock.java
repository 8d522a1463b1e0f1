// Stand-in for Minecraft's FireBlock: only what the mod calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class FireBlock extends BaseFireBlock {
    public static final MapCodec<FireBlock> CODEC = simpleCodec(FireBlock::new);

    public FireBlock(BlockBehaviour.Properties p) { super(p, 1.0F); }

    @Override public MapCodec<FireBlock> codec() { return CODEC; }
    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        if (level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) return true;
        for (Direction d : Direction.values()) {
            BlockPos np = pos.relative(d);
            if (level.getBlockState(np).isFlammable(level, np, d.getOpposite())) return true;
        }
        return false;
    }
}
