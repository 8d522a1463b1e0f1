// Stand-in for Minecraft's BiomeFilter: only what the mod calls (the placed feature must be one of the biome's features there).
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public class BiomeFilter extends PlacementFilter {
    private static final BiomeFilter INSTANCE = new BiomeFilter();
    public static final MapCodec<BiomeFilter> CODEC = MapCodec.unit(() -> INSTANCE);

    public static BiomeFilter biome() { return INSTANCE; }

    @Override protected boolean shouldPlace(PlacementContext context, RandomSource random, BlockPos pos) {
        PlacedFeature top = context.topFeature().orElse(null);
        if (top == null) return true;
        return context.getLevel().getBiome(pos).value().getGenerationSettings().hasFeature(top);
    }
    @Override public PlacementModifierType<?> type() { return PlacementModifierType.BIOME_FILTER; }
}
