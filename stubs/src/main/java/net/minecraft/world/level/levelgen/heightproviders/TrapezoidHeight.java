// Stand-in for Minecraft's TrapezoidHeight: only what the mod calls.
package net.minecraft.world.level.levelgen.heightproviders;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

public class TrapezoidHeight extends HeightProvider {
    private final VerticalAnchor minInclusive;
    private final VerticalAnchor maxInclusive;
    private final int plateau;

    private TrapezoidHeight(VerticalAnchor min, VerticalAnchor max, int plateau) { this.minInclusive = min; this.maxInclusive = max; this.plateau = plateau; }

    public static TrapezoidHeight of(VerticalAnchor min, VerticalAnchor max, int plateau) { return new TrapezoidHeight(min, max, plateau); }
    public static TrapezoidHeight of(VerticalAnchor min, VerticalAnchor max) { return of(min, max, 0); }
    @Override public int sample(RandomSource random, WorldGenerationContext ctx) {
        int lo = minInclusive.resolveY(ctx), hi = maxInclusive.resolveY(ctx);
        if (lo > hi) return lo;
        int span = hi - lo;
        if (plateau >= span) return Mth.randomBetweenInclusive(random, lo, hi);
        int slope = (span - plateau) / 2, rest = span - slope;
        return lo + Mth.randomBetweenInclusive(random, 0, rest) + Mth.randomBetweenInclusive(random, 0, slope);
    }
}
