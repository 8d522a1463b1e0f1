package com.Norrinex.dragonsofberk.world.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementFilter;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

/**
 * Placement filter over a grid of {@code cellSize}-block cells.
 *
 * A position passes when its cell is selected by a hash of the world seed and the
 * cell coordinates, roughly one cell in {@code oneIn}. The result depends only on
 * seed and position, so it is the same regardless of which chunk is generating.
 */
public class RiverStretchFilter extends PlacementFilter {

    /**
     * The codec keeps cell_size in 16..4096 and one_in in 1..1000. The constructor and of() do not
     * check these ranges.
     */
    public static final MapCodec<RiverStretchFilter> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        Codec.intRange(16, 4096).fieldOf("cell_size").forGetter(f -> f.cellSize),
        Codec.intRange(1, 1000).fieldOf("one_in").forGetter(f -> f.oneIn)
    ).apply(i, RiverStretchFilter::new));

    private final int cellSize;
    private final int oneIn;

    public RiverStretchFilter(int cellSize, int oneIn) {
        this.cellSize = cellSize;
        this.oneIn = oneIn;
    }

    /**
     * Callers must pass cellSize and oneIn of at least 1. Zero makes floorDiv or floorMod in isLit
     * throw ArithmeticException.
     */
    public static RiverStretchFilter of(int cellSize, int oneIn) {
        return new RiverStretchFilter(cellSize, oneIn);
    }

    @Override
    protected boolean shouldPlace(PlacementContext context, RandomSource random, BlockPos pos) {
        // The supplied random and the y coordinate are ignored, so every position in a cell column
        // gets the same answer.
        return isLit(context.getLevel().getSeed(), pos.getX(), pos.getZ(), cellSize, oneIn);
    }

    /** Deterministic — same (seed, x, z → cell) gives the same answer everywhere. */
    public static boolean isLit(long seed, int x, int z, int cellSize, int oneIn) {
        // floorDiv maps negative coordinates correctly. With cellSize 16, x = -1 falls in cell -1,
        // not cell 0, so cell 0 does not cover 31 blocks.
        long cx = Math.floorDiv(x, cellSize);
        long cz = Math.floorDiv(z, cellSize);
        long h = seed ^ 0x5DEECE66DL;
        // Each axis uses its own multiplier and its own mix pass, so cells (cx, cz) and (cz, cx)
        // hash differently. Overflowing long arithmetic wraps and is part of the mixing.
        h = mix(h + cx * 0x9E3779B97F4A7C15L);
        h = mix(h + cz * 0xC2B2AE3D27D4EB4FL);
        // floorMod stays in 0..oneIn-1 even for negative h. oneIn 1 passes every cell, and oneIn 4
        // passes about a quarter of them.
        return Math.floorMod(h, oneIn) == 0;
    }

    /**
     * Scrambles all 64 bits so adjacent cells give unrelated results.
     */
    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    @Override
    public PlacementModifierType<?> type() {
        return ModPlacementModifiers.RIVER_STRETCH.get();
    }
}
