// Stand-in for Minecraft's CountPlacement: only what the mod calls (the position, repeated count times).
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.IntProvider;

public class CountPlacement extends PlacementModifier {
    /**
     * Reads only a plain integer; Minecraft's accepts any int provider from 0 to 256, random ones
     * included.
     */
    public static final MapCodec<CountPlacement> CODEC = Codec.intRange(0, 256).fieldOf("count")
            .xmap(n -> new CountPlacement(ConstantInt.of(n)), p -> p.count.getMaxValue());
    private final IntProvider count;

    private CountPlacement(IntProvider count) { this.count = count; }

    public static CountPlacement of(int count) { return new CountPlacement(ConstantInt.of(count)); }

    @Override public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        return IntStream.range(0, count.sample(random)).mapToObj(i -> pos);
    }
    @Override public PlacementModifierType<?> type() { return PlacementModifierType.COUNT; }
}
