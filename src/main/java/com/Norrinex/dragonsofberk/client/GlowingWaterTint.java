package com.Norrinex.dragonsofberk.client;

import com.Norrinex.dragonsofberk.block.GlowingWater;

import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;

import java.lang.ref.WeakReference;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.FastColor;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Tints water toward the glow colour by the amount {@link GlowingWater#glow} reports. Water with water on
 * all six sides keeps its original colour.
 */
@OnlyIn(Dist.CLIENT)
public final class GlowingWaterTint {
    /** The glow colour water is blended toward. */
    private static final int GLOW_WATER = 0x3F_E6_FF;

    /** Per-thread column cache handed to {@link GlowingWater#glow}, reset when the render region changes. */
    private static final ThreadLocal<Memo> MEMO = ThreadLocal.withInitial(Memo::new);

    /** One thread's column cache and the region it was gathered in. */
    private static final class Memo {
        /**
         * Held weakly so the cache never keeps a region alive. The referent starts null, so the
         * first call always resets the map.
         */
        WeakReference<BlockAndTintGetter> level = new WeakReference<>(null);
        /** Column results kept between calls in the same region; a primitive map, so nothing is boxed. */
        final Long2ByteOpenHashMap columns = new Long2ByteOpenHashMap();
        /** Capacity the map is trimmed to on a region change, so a thread does not keep a large table. */
        static final int RETAIN_GRID_CELLS = 4096;

        Long2ByteOpenHashMap forRegion(BlockAndTintGetter newLevel) {
            // Identity comparison: any different region object clears the columns, which only hold
            // for the region they were gathered in.
            if (this.level.get() != newLevel) {
                this.level = new WeakReference<>(newLevel);
                this.columns.clear();
                this.columns.trim(RETAIN_GRID_CELLS);
            }
            return this.columns;
        }
    }

    private GlowingWaterTint() {}

    /** True when every neighbouring position holds water. */
    private static boolean submerged(BlockAndTintGetter level, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (!level.getFluidState(pos.relative(direction)).is(FluidTags.WATER)) return false;
        }
        return true;
    }

    /**
     * The colour for a water position: the original blended toward the glow colour by the glow amount, or
     * the original when there is no glow, the state is not water, or the water is enclosed by water.
     */
    public static int apply(int original, FluidState state, BlockAndTintGetter level, BlockPos pos) {
        if (level == null || pos == null || !state.is(FluidTags.WATER)) return original;
        // Checked before the glow lookup, so fully enclosed water costs only six fluid reads.
        if (submerged(level, pos)) return original;
        // Per thread, so callers on different threads never share one map.
        float glow = GlowingWater.glow(level, pos, MEMO.get().forRegion(level));
        if (glow <= 0) return original;
        // Keep the original alpha; only the RGB channels are blended.
        int alpha = original & 0xFF_000000;
        // GLOW_WATER has zero alpha, so the lerp would also pull alpha toward 0; the mask drops
        // that.
        return alpha | (FastColor.ARGB32.lerp(glow, original, GLOW_WATER) & 0x00_FF_FFFF);
    }
}
