// Stand-in for Minecraft's SimpleBlockFeature: only what the mod calls.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;

public class SimpleBlockFeature extends Feature<SimpleBlockConfiguration> {
    public SimpleBlockFeature(Codec<SimpleBlockConfiguration> codec) { super(codec); }

    @Override public boolean place(FeaturePlaceContext<SimpleBlockConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        BlockPos pos = ctx.origin();
        BlockState state = ctx.config().toPlace().getState(ctx.random(), pos);
        // Places one block only; Minecraft also places the upper half of double-height plants.
        if (!state.canSurvive(level, pos)) return false;
        level.setBlock(pos, state, 2);
        if (ctx.config().scheduleTick()) level.scheduleTick(pos, state.getBlock(), 0);
        return true;
    }
}
