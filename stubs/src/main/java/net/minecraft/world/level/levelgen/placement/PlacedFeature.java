// Stand-in for Minecraft's PlacedFeature: a configured feature and its placement modifiers.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature, List<PlacementModifier> placement) {
    public static final Codec<PlacedFeature> DIRECT_CODEC = com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
            ConfiguredFeature.CODEC.fieldOf("feature").forGetter(PlacedFeature::feature),
            PlacementModifier.CODEC.listOf().fieldOf("placement").forGetter(PlacedFeature::placement)
    ).apply(i, PlacedFeature::new));
    /**
     * A fixed registry codec accepts only the id of a registered placed feature; Minecraft's
     * PlacedFeature.CODEC is a registry-file codec, which also accepts a placed feature written
     * inline.
     */
    public static final Codec<Holder<PlacedFeature>> CODEC = RegistryFixedCodec.create(Registries.PLACED_FEATURE);

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return placeWithContext(new PlacementContext(level, generator, Optional.empty()), random, origin);
    }
    private boolean placeWithContext(PlacementContext ctx, RandomSource random, BlockPos origin) {
        Stream<BlockPos> positions = Stream.of(origin);
        for (PlacementModifier m : placement) positions = positions.flatMap(p -> m.getPositions(ctx, random, p));
        ConfiguredFeature<?, ?> cf = feature.value();
        boolean[] any = {false};
        positions.forEach(p -> { if (cf.place(ctx.getLevel(), ctx.generator(), random, p)) any[0] = true; });
        return any[0];
    }
}
