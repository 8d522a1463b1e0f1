/*
 * Wears down one log or leaf block at a time while a dragon breathes on it on the server. Wear
 * grows with the ticks between hits and is compared with the block's hardness. The crack overlay
 * is updated until the block breaks with drops. Switching target, breaking the block or a long
 * pause clears the overlay and resets wear, so tickDecay should be called regularly alongside hit.
 */
package com.Norrinex.dragonsofberk.util;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class BreathErosion {

    /**
     * Wear added per tick of breathing: a log of hardness 2.0 needs 2.0 / 0.1875 ≈ 10.7, so 11
     * consecutive ticks.
     */
    private static final double HARDNESS_PER_TICK = 0.1875;
    private static final int MAX_GAP = 5;
    private static final int FORGET_AFTER = 60;
    private static final int BREAK_STAGES = 10;

    private BlockPos target;
    private double wear;
    private long lastTick;

    private static boolean isTreeBlock(BlockState state) {
        return state.is(BlockTags.LOGS) || state.is(BlockTags.LEAVES);
    }

    public void hit(Entity breather, BlockPos pos) {
        Level level = breather.level();
        if (level.isClientSide) return;
        BlockState state = level.getBlockState(pos);
        if (!isTreeBlock(state)) return;
        float hardness = state.getDestroySpeed(level, pos);
        if (hardness < 0f) return;

        long now = level.getGameTime();
        if (!pos.equals(target)) {
            forget(level, breather);
            target = pos.immutable();
            wear = 0;
            lastTick = now;
        }
        // The first hit on a new block counts as one tick, and a pause longer than five ticks is
        // credited as only five.
        long gap = Math.max(1, Math.min(MAX_GAP, now - lastTick));
        wear += gap * HARDNESS_PER_TICK;
        lastTick = now;

        // The floor of 0.05 keeps near-zero hardness from dividing by zero below; leaves at 0.2
        // still need two ticks.
        double needed = Math.max(hardness, 0.05);
        if (wear >= needed) {
            forget(level, breather);
            level.destroyBlock(pos, true, breather);
        } else {
            // Example: wear 1.0 against hardness 2.0 gives stage 5 of 0-9; the cap keeps the
            // overlay below a full break.
            int stage = (int) (wear / needed * BREAK_STAGES);
            level.destroyBlockProgress(breather.getId(), pos, Math.min(stage, BREAK_STAGES - 1));
        }
    }

    public void tickDecay(Entity breather) {
        if (target == null) return;
        Level level = breather.level();
        if (level.isClientSide) return;
        // After 60 ticks without a hit the cracks are removed so they do not linger on the block.
        if (level.getGameTime() - lastTick > FORGET_AFTER) forget(level, breather);
    }

    private void forget(Level level, Entity breather) {
        if (target == null) return;
        level.destroyBlockProgress(breather.getId(), target, -1);
        target = null;
        wear = 0;
    }
}
