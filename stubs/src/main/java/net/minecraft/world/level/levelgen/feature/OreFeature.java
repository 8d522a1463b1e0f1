// Stand-in for Minecraft's OreFeature: a blob of up to `size` ore blocks around the origin, replacing what the targets match.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

public class OreFeature extends Feature<OreConfiguration> {
    public OreFeature(Codec<OreConfiguration> codec) { super(codec); }

    @Override public boolean place(FeaturePlaceContext<OreConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        RandomSource random = ctx.random();
        OreConfiguration cfg = ctx.config();
        int placed = 0;
        BlockPos.MutableBlockPos p = ctx.origin().mutable();
        // Takes a random walk of up to twice size steps from the origin, stopping at size
        // placements; Minecraft instead fills a vein shaped from random angles.
        for (int i = 0; i < cfg.size * 2 && placed < cfg.size; i++) {
            BlockPos at = p.immutable();
            BlockState here = level.getBlockState(at);
            for (OreConfiguration.TargetBlockState t : cfg.targetStates) {
                if (t.target.test(here, random) && !(cfg.discardChanceOnAirExposure > 0 && exposedToAir(level, at) && random.nextFloat() < cfg.discardChanceOnAirExposure)) {
                    level.setBlock(at, t.state, 2);
                    placed++;
                    break;
                }
            }
            p.move(Direction.getRandom(random));
        }
        return placed > 0;
    }
    private static boolean exposedToAir(WorldGenLevel level, BlockPos pos) {
        for (Direction d : Direction.values()) if (level.getBlockState(pos.relative(d)).isAir()) return true;
        return false;
    }
}
