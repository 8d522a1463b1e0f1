package com.Norrinex.dragonsofberk.entity.AI.goal;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Eye-to-eye sensing that passes through leaves.
 * <p>
 * A ray is cast from the observer's eyes to the target's eyes against block collision. Leaf blocks
 * are stepped through; any other colliding block stops the sense.
 */
public final class FoliageSight {
    /** Limit on leaf blocks the cast steps through before giving up. */
    private static final int MAX_FOLIAGE_BLOCKS = 12;
    /** How far past a leaf hit the next cast starts, so it does not hit the same block again. */
    private static final double STEP_PAST_BLOCK = 1.05;

    private FoliageSight() {
    }

    /** Can {@code observer} sense {@code target} with only leaf blocks in between? */
    public static boolean canSenseThrough(LivingEntity observer, LivingEntity target) {
        Level level = observer.level();
        Vec3 from = observer.getEyePosition();
        Vec3 to = target.getEyePosition();
        Vec3 delta = to.subtract(from);
        double distance = delta.length();
        // Eyes at the same point count as sensed; this also avoids dividing by zero below.
        if (distance < 1.0E-4D) return true;
        // A step of 1.05 blocks along the ray, used to jump past each leaf hit.
        Vec3 step = delta.scale(STEP_PAST_BLOCK / distance);
        Vec3 cursor = from;
        // At most 13 casts, since pierced runs from 0 through MAX_FOLIAGE_BLOCKS.
        for (int pierced = 0; pierced <= MAX_FOLIAGE_BLOCKS; pierced++) {
            // COLLIDER ignores blocks without collision, and fluids never block.
            BlockHitResult hit = level.clip(new ClipContext(cursor, to, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, observer));
            // Nothing solid is left between the cursor and the target.
            if (hit.getType() == HitResult.Type.MISS) return true;
            BlockState state = level.getBlockState(hit.getBlockPos());
            if (!state.is(BlockTags.LEAVES)) return false;// any other colliding block blocks the sense
            // continue just past the leaf block
            cursor = hit.getLocation().add(step);
            // stepped past the target: nothing else in between
            if (cursor.distanceToSqr(from) >= distance * distance) return true;
        }
        return false;    // too much foliage in between
    }
}
