package com.Norrinex.dragonsofberk.entity.AI.goal;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Leads a wild dragon towards its lure position ({@link ADragonBase#getLurePos()}) while it is
 * more than {@link #ARRIVED} blocks away. Fliers aim three blocks above it.
 */
public class DragonRootLureGoal extends Goal {
    /**
     * Distance at which the dragon counts as arrived at the lure.
     */

    private static final double ARRIVED = 5.0D;

    private final ADragonBase dragon;

    public DragonRootLureGoal(ADragonBase dragon) {
        this.dragon = dragon;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    /**
     * Only wild dragons without a target or rider, free to move on their own and not in water, follow the lure.
     */
    private boolean free() {
        return !this.dragon.isTame() && this.dragon.getTarget() == null && !this.dragon.isVehicle()
                && !this.dragon.shouldStopMovingIndependently() && !this.dragon.isInWater();
    }

    /**
     * Only pathfind while the lure is still out of reach.
     */
    private boolean far(BlockPos root) {
        // Measured to the block's horizontal centre at its base; ARRIVED of 5 means farther than
        // 25 squared.
        return this.dragon.distanceToSqr(root.getX() + 0.5D, root.getY(), root.getZ() + 0.5D) > ARRIVED * ARRIVED;
    }

    @Override
    public boolean canUse() {
        BlockPos root = this.dragon.getLurePos();
        // Uses the same test as canContinueToUse, so the goal ends once the dragon is within 5
        // blocks.
        return root != null && this.free() && this.far(root);
    }

    @Override
    public boolean canContinueToUse() {
        BlockPos root = this.dragon.getLurePos();
        return root != null && this.free() && this.far(root);
    }

    @Override
    public void tick() {
        BlockPos root = this.dragon.getLurePos();
        if (root == null) return;
        // Re-paths only every 10 ticks of the dragon's tickCount, so the first path may come up to
        // 9 ticks after the goal starts.
        if (this.dragon.tickCount % 10 != 0) return;

        this.dragon.getLookControl().setLookAt(root.getX() + 0.5D, root.getY(), root.getZ() + 0.5D);

        // Fliers aim 3 blocks above the lure, but arrival is still measured to its base.
        this.dragon.getNavigation().moveTo(root.getX() + 0.5D, root.getY() + (this.dragon.isFlying() ? 3.0D : 0.0D),
                root.getZ() + 0.5D, 1.2D);
    }

    @Override
    public void stop() {
        this.dragon.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }
}
