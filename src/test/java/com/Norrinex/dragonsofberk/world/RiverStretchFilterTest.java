/*
 * Tests RiverStretchFilter with 64-block cells and one cell in four passing. litCells sets the
 * level seed, asks the filter about one position in each cell of a 60 by 60 grid, and records
 * which cells let it through. The test compares grids for the same seed sampled at two offsets,
 * checks that the lit share is near a quarter, and expects another seed to light other cells; the
 * level seed is restored in a finally block.
 */
package com.Norrinex.dragonsofberk.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.world.feature.RiverStretchFilter;

import java.util.BitSet;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import org.junit.jupiter.api.Test;

class RiverStretchFilterTest {
    private static final int CELL = 64;
    private static final int ONE_IN = 4;
    private static final int CELLS = 60; // a CELLS x CELLS grid of cells

    @Test
    void passesOneCellInNTheSameWayForTheSameSeed() {
        ServerLevel level = WorldgenTestSupport.boot().level();
        long seedBefore = level.getSeed();
        try {
            BitSet first = litCells(level, 12345L, 0);
            // Any block of a cell gives the cell's answer, and another random changes nothing.
            assertEquals(first, litCells(level, 12345L, CELL - 1));
            // The expected share is 1/4 of 3600 cells, about 900; the assertion allows anything
            // strictly between 0.22 and 0.28.
            double share = first.cardinality() / (double) (CELLS * CELLS);
            assertTrue(Math.abs(share - 1.0 / ONE_IN) < 0.03, "share of lit cells " + share);
            assertNotEquals(first, litCells(level, 999L, 0), "another seed lights other stretches");
        } finally {
            level.setSeed(seedBefore);
        }
    }

    /** The cells (from -CELLS/2) where the filter lets a position through, sampled at this offset inside each cell. */
    private static BitSet litCells(ServerLevel level, long seed, int offsetInCell) {
        level.setSeed(seed);
        RiverStretchFilter filter = RiverStretchFilter.of(CELL, ONE_IN);
        PlacementContext context = new PlacementContext(level, null, Optional.empty());
        // Seeded from seed + offset, so the two same-seed calls in the test also give the filter
        // different randoms.
        RandomSource random = RandomSource.create(seed + offsetInCell);
        BitSet lit = new BitSet();
        for (int cx = 0; cx < CELLS; cx++)
            for (int cz = 0; cz < CELLS; cz++) {
                // Cell (cx, cz) maps to block (cx - 30) * 64 + offset, so cx 0 with offset 63
                // gives x -1857.
                BlockPos pos = new BlockPos((cx - CELLS / 2) * CELL + offsetInCell, 64, (cz - CELLS / 2) * CELL + offsetInCell);
                // A count of 1 counts as passing and anything else counts as blocked.
                if (filter.getPositions(context, random, pos).count() == 1) lit.set(cx * CELLS + cz);
            }
        return lit;
    }
}
