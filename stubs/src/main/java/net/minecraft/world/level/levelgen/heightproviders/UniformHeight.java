// Stand-in for Minecraft's UniformHeight: only what the mod calls (a y between two anchors, both included).
package net.minecraft.world.level.levelgen.heightproviders;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

public class UniformHeight extends HeightProvider {
    public static final MapCodec<UniformHeight> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            VerticalAnchor.CODEC.fieldOf("min_inclusive").forGetter(h -> h.minInclusive),
            VerticalAnchor.CODEC.fieldOf("max_inclusive").forGetter(h -> h.maxInclusive)
    ).apply(i, UniformHeight::new));
    private final VerticalAnchor minInclusive;
    private final VerticalAnchor maxInclusive;

    private UniformHeight(VerticalAnchor min, VerticalAnchor max) { this.minInclusive = min; this.maxInclusive = max; }

    public static UniformHeight of(VerticalAnchor min, VerticalAnchor max) { return new UniformHeight(min, max); }

    @Override public int sample(RandomSource random, WorldGenerationContext context) {
        int lo = minInclusive.resolveY(context), hi = maxInclusive.resolveY(context);
        // An empty range silently yields the lower bound; Minecraft also logs a warning for it.
        return hi < lo ? lo : lo + random.nextInt(hi - lo + 1);
    }
}
