// Stand-in for Minecraft's HeightRangePlacement: only what the mod calls (a y drawn from the height provider).
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.heightproviders.UniformHeight;

public class HeightRangePlacement extends PlacementModifier {
    public static final MapCodec<HeightRangePlacement> CODEC = HeightProvider.CODEC.fieldOf("height").xmap(HeightRangePlacement::new, p -> p.height);
    private final HeightProvider height;

    private HeightRangePlacement(HeightProvider height) { this.height = height; }

    public static HeightRangePlacement of(HeightProvider height) { return new HeightRangePlacement(height); }
    public static HeightRangePlacement uniform(VerticalAnchor min, VerticalAnchor max) { return of(UniformHeight.of(min, max)); }

    @Override public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        return Stream.of(new BlockPos(pos.getX(), height.sample(random, context), pos.getZ()));
    }
    @Override public PlacementModifierType<?> type() { return PlacementModifierType.HEIGHT_RANGE; }
}
