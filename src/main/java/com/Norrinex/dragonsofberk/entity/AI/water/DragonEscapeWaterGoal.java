/*
 * Steers a grounded dragon out of water or lava towards a nearby dry spot. start samples random
 * columns for the closest standable surface. tick then sets the dragon's horizontal velocity
 * straight at it and adds lift while the dragon sinks or barely rises. The goal holds the MOVE
 * flag, does not start while the dragon carries a rider or flies, and stop clears both navigation
 * and the chosen spot.
 */
package com.Norrinex.dragonsofberk.entity.AI.water;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class DragonEscapeWaterGoal extends Goal {
    private static final int SEARCH_RADIUS = 20;
    private static final int SEARCH_ATTEMPTS = 16;

    private final ADragonBaseFlyingRideable dragon;
    private final double speed;
    /**
     * Null while no shore has been found; canContinueToUse ends the goal in that case.
     */
    private BlockPos landTarget;

    public DragonEscapeWaterGoal(ADragonBaseFlyingRideable dragon, double speed) {
        this.dragon = dragon;
        this.speed = speed;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    private boolean needsShore() {
        return this.dragon.isInWater() || this.dragon.isInLava();
    }

    @Override
    public boolean canUse() {
        // Only canUse checks incapacitation, so an already running goal is not stopped by it.
        return needsShore()
                && !this.dragon.isCarryingRider()
                && !this.dragon.isFlying()
                && !this.dragon.isDragonIncapacitated();
    }

    @Override
    public boolean canContinueToUse() {
        return needsShore()
                && !this.dragon.isCarryingRider()
                && !this.dragon.isFlying()
                && this.landTarget != null;
    }

    @Override
    public void start() {
        this.landTarget = findNearestLand();
    }

    @Override
    public void stop() {
        this.dragon.getNavigation().stop();
        this.landTarget = null;
    }

    @Override
    public void tick() {
        if (this.landTarget == null) {
            // Retry the search once per second
            if (this.dragon.tickCount % 20 == 0) {
                this.landTarget = findNearestLand();
            }
            return;
        }

        // The 0.5 offsets aim at the centre of the target block rather than its corner.
        double dx = this.landTarget.getX() + 0.5 - this.dragon.getX();
        double dz = this.landTarget.getZ() + 0.5 - this.dragon.getZ();
        double hDist = Math.sqrt(dx * dx + dz * dz);

        // Within one block horizontally no push is applied, which also keeps the division by hDist
        // away from zero.
        if (hDist > 1.0) {
            // Push horizontally towards land and give a little lift while sinking or rising slowly
            double pushScale = this.speed * 0.3;
            Vec3 cur = this.dragon.getDeltaMovement();
            // A fall of -0.1 becomes -0.04, while upward speed of 0.08 or more is left as it is.
            double vy = cur.y < 0.08 ? cur.y + 0.06 : cur.y;
            this.dragon.setDeltaMovement(
                    (dx / hDist) * pushScale,
                    vy,
                    (dz / hDist) * pushScale
            );
        }
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Returning true makes tick run on every game tick, so the velocity is reapplied
        // continuously.
        return true;
    }

    // Samples random columns around the dragon and returns the closest dry, standable surface, or null
    private BlockPos findNearestLand() {
        Level level = this.dragon.level();
        BlockPos origin = this.dragon.blockPosition();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;

        for (int i = 0; i < SEARCH_ATTEMPTS; i++) {
            // nextInt(41) minus 20 gives offsets from -20 to 20 inclusive on each axis.
            int dx = this.dragon.getRandom().nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;
            int dz = this.dragon.getRandom().nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;
            int x = origin.getX() + dx;
            int z = origin.getZ() + dz;
            // Walks down from the surface, or from SEARCH_RADIUS above the dragon, to the first
            // standable spot within SEARCH_RADIUS of its height. A column with none fails below.
            int groundY = Math.min(level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z), origin.getY() + SEARCH_RADIUS);
            // When the loop stops at the lower bound without a match, that last spot is still
            // tested by the check below.
            while (groundY > origin.getY() - SEARCH_RADIUS
                    && !(level.getBlockState(new BlockPos(x, groundY - 1, z)).isSolid()
                        && level.getBlockState(new BlockPos(x, groundY, z)).isAir()
                        && level.getBlockState(new BlockPos(x, groundY + 1, z)).isAir())) {
                groundY--;
            }

            BlockPos surface = new BlockPos(x, groundY, z);
            BlockState surfaceState = level.getBlockState(surface);
            BlockState belowState = level.getBlockState(surface.below());
            BlockState aboveState = level.getBlockState(surface.above());

            if (surfaceState.getFluidState().isEmpty()
                    && belowState.isSolid()
                    && surfaceState.isAir()
                    && aboveState.isAir()) {
                // Squared distance is enough for choosing the closest, since only the order
                // matters.
                double dist = this.dragon.distanceToSqr(surface.getX() + 0.5, surface.getY(), surface.getZ() + 0.5);
                if (dist < bestDist) {
                    bestDist = dist;
                    best = surface;
                }
            }
        }
        // Null when none of the 16 samples found a dry spot with solid ground below and two blocks
        // of air.
        return best;
    }
}
