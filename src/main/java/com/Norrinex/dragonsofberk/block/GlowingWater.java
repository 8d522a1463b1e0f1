package com.Norrinex.dragonsofberk.block;

import com.Norrinex.dragonsofberk.registry.ModBlocks;

import it.unimi.dsi.fastutil.longs.Long2ByteMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Decides how strongly a water block glows from nearby Glowing Algae.
 *
 * <p>A column counts as having algae when, scanning down from the given height
 * through fluid for at most {@link #DEPTH} blocks, an algae block is found
 * before the first block without fluid. The glow of a position comes from the
 * nearest such column within {@link #RADIUS}.
 */
public final class GlowingWater {

    /** Max depth (blocks) scanned down to algae. */
    public static final int DEPTH = 12;
    /** Horizontal reach (block distance) of an algae column's glow. */
    public static final float RADIUS = 5f;
    /** Distance inside which the glow is at full strength. */
    public static final float CORE = 1.5f;
    /** Glow at or above this counts as "glowing". */
    public static final float DRINK_THRESHOLD = 0.5f;
    /** Scan half-extent in blocks, covering the whole disc of {@link #RADIUS}. */
    private static final int R = (int) Math.ceil(RADIUS);

    private GlowingWater() {
    }

    /**
     * Glow factor in [0,1] for a water block: full within {@link #CORE} of the
     * nearest algae column, then a smooth falloff to zero at {@link #RADIUS}.
     */
    public static float glow(BlockGetter level, BlockPos pos) {
        return glow(level, pos, null);
    }

    /**
     * Same value, with the per-column algae answer memoised in {@code cache}
     * (0 unknown / 1 no / 2 yes) across calls.
     */
    public static float glow(BlockGetter level, BlockPos pos, @Nullable Long2ByteMap cache) {
        int x = pos.getX();
        int y = pos.getY();
        int z = pos.getZ();
        float bestD2 = Float.MAX_VALUE;
        // Scans a square of 2*R+1 columns, 11 by 11 for radius 5; the corners are filtered out
        // below.
        for (int dx = -R; dx <= R; dx++) {
            for (int dz = -R; dz <= R; dz++) {
                float d2 = dx * dx + dz * dz;
                // Skips columns outside the disc and columns no nearer than the best found, which
                // saves algaeBelow scans.
                if (d2 > RADIUS * RADIUS || d2 >= bestD2) continue;
                if (algaeBelow(level, x + dx, y, z + dz, cache)) bestD2 = d2;
            }
        }
        // No algae column in reach gives zero glow.
        if (bestD2 == Float.MAX_VALUE) return 0f;
        float d = (float) Math.sqrt(bestD2);
        if (d <= CORE) return 1f;
        // Example: d = 3.25 gives t = 1 - 1.75 / 3.5 = 0.5, so glow = 0.25 * 2 = 0.5, exactly the
        // drink threshold.
        float t = 1f - (d - CORE) / (RADIUS - CORE);
        return t * t * (3f - 2f * t); // smoothstep falloff
    }

    /** Threshold form of {@link #glow}. */
    public static boolean isGlowing(BlockGetter level, BlockPos pos) {
        return glow(level, pos) >= DRINK_THRESHOLD;
    }

    /** Algae block within {@link #DEPTH} of fluid below this position. */
    private static boolean algaeBelow(BlockGetter level, int x, int y, int z, @Nullable Long2ByteMap cache) {
        // The key includes the starting height, so cache entries hold only for scans from that y.
        long key = BlockPos.asLong(x, y, z);
        if (cache != null) {
            // A missing key must read as 0 (unknown), so the map's default return value has to
            // stay 0.
            byte known = cache.get(key);
            if (known != 0) return known == 2;
        }
        boolean found = false;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(x, y, z);
        // The bound is inclusive: the starting block plus 12 below, 13 blocks in all.
        for (int i = 0; i <= DEPTH; i++) {
            p.setY(y - i);
            BlockState state = level.getBlockState(p);
            // Algae is tested before fluid, so an algae block holding no fluid still counts.
            if (state.is(ModBlocks.GLOWING_ALGAE.get())) {
                found = true;
                break;
            }
            if (state.getFluidState().isEmpty()) break; // first block without fluid ends the scan
        }
        if (cache != null) cache.put(key, found ? (byte) 2 : (byte) 1);
        return found;
    }
}
