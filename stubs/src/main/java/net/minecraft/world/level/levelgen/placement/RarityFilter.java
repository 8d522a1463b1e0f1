// Stand-in for Minecraft's RarityFilter: only what the mod calls.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public class RarityFilter extends PlacementFilter {
    private final int chance;

    private RarityFilter(int chance) { this.chance = chance; }

    public static RarityFilter onAverageOnceEvery(int chance) { return new RarityFilter(chance); }
    @Override protected boolean shouldPlace(PlacementContext ctx, RandomSource random, BlockPos pos) { return random.nextFloat() < 1.0F / chance; }
    @Override public PlacementModifierType<?> type() { return () -> com.mojang.serialization.MapCodec.unit(this); }
}
