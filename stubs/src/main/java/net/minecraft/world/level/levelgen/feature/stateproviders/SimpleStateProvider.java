// Stand-in for Minecraft's SimpleStateProvider: only what the mod calls.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class SimpleStateProvider extends BlockStateProvider {
    public static final MapCodec<SimpleStateProvider> CODEC = BlockState.CODEC.fieldOf("state").xmap(SimpleStateProvider::new, p -> p.state);
    private final BlockState state;

    protected SimpleStateProvider(BlockState state) { this.state = state; }

    @Override public BlockState getState(RandomSource random, BlockPos pos) { return state; }
}
