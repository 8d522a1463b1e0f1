// Stand-in for Minecraft's RandomSpreadStructurePlacement: one start per spacing-wide cell of chunks, at a seeded offset.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class RandomSpreadStructurePlacement extends StructurePlacement {
    /**
     * Only spacing, separation, spread_type and salt are decoded. Minecraft's codec also reads
     * frequency, frequency_reduction_method, locate_offset and exclusion_zone, which this stub
     * neither keeps nor applies.
     */
    public static final MapCodec<RandomSpreadStructurePlacement> CODEC = RecordCodecBuilder.<RandomSpreadStructurePlacement>mapCodec(i -> i.group(
            Codec.intRange(0, 4096).fieldOf("spacing").forGetter(RandomSpreadStructurePlacement::spacing),
            Codec.intRange(0, 4096).fieldOf("separation").forGetter(RandomSpreadStructurePlacement::separation),
            RandomSpreadType.CODEC.optionalFieldOf("spread_type", RandomSpreadType.LINEAR).forGetter(RandomSpreadStructurePlacement::spreadType),
            Codec.intRange(0, Integer.MAX_VALUE).fieldOf("salt").forGetter(p -> p.salt)
    ).apply(i, RandomSpreadStructurePlacement::new)).validate(p -> p.spacing <= p.separation
            ? DataResult.error(() -> "Spacing has to be larger than separation") : DataResult.success(p));

    private final int spacing;
    private final int separation;
    private final RandomSpreadType spreadType;
    private final int salt;

    public RandomSpreadStructurePlacement(int spacing, int separation, RandomSpreadType spreadType, int salt) {
        this.spacing = spacing; this.separation = separation; this.spreadType = spreadType; this.salt = salt;
    }

    public int spacing() { return spacing; }
    public int separation() { return separation; }
    public RandomSpreadType spreadType() { return spreadType; }

    @Override public StructurePlacementType<?> type() { return StructurePlacementType.RANDOM_SPREAD; }
}
