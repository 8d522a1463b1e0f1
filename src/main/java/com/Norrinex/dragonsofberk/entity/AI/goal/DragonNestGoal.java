package com.Norrinex.dragonsofberk.entity.AI.goal;

import com.Norrinex.dragonsofberk.block.DragonNestBlock;
import com.Norrinex.dragonsofberk.block.DragonNestBlockEntity;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Brings a calm tame dragon to a nest. After a sit order it looks for a nest within
 * {@link #SIT_RADIUS}; a wandering dragon at sleep time looks within {@link #BEDTIME_RADIUS}.
 * It takes the nearest nest that fits its size, is free and was not already given up on, walks
 * there, settles on the centre, may circle first, and then sits facing the nest's direction.
 * If no nest can be reached it walks back to where the search started (and sits there after a
 * sit order).
 */
public class DragonNestGoal extends Goal {

    /** Search radius for a nest at sleep time. */
    public static final int BEDTIME_RADIUS = 32;
    /** Search radius for a nest after a sit order. */
    public static final int SIT_RADIUS = 16;
    /** How much height difference a nest may have against the dragon. */
    private static final int MAX_DY = 8;
    /** Ticks to reach the targeted nest before giving up on it. */
    private static final int TARGET_TIMEOUT = 300;
    /** Maximum ticks spent walking back to the start point. */
    private static final int RETURN_TIMEOUT = 300;
    /** Ticks between nest searches at sleep time. */
    private static final int BEDTIME_CHECK = 100;
    /** Ticks spent steering onto the nest centre before settling anyway. */
    private static final int SETTLE_TICKS = 40;

    // Walking to the nest, settling on it, or walking back to the start point.
    private enum Phase { TO_NEST, SETTLE, RETURNING }

    private final ADragonBase dragon;
    /** Nest origins already given up on during the current search; cleared when a new search starts. */
    private final Set<BlockPos> tried = new HashSet<>();

    @Nullable private Phase phase;
    /** Origin of the targeted nest. */
    @Nullable private BlockPos nest;
    @Nullable private DragonNestBlock nestBlock;
    private Direction facing = Direction.NORTH;
    private Vec3 start = Vec3.ZERO;
    private boolean sitOrder;
    private int ticks;
    private boolean circled;
    private long nextBedtimeCheck;

    public DragonNestGoal(ADragonBase dragon) {
        this.dragon = dragon;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /** A nest found by {@link #findNest}: its origin, its block and its facing. */
    public record Found(BlockPos origin, DragonNestBlock block, Direction facing) {}

    /**
     * Nearest nest within {@code radius} of the dragon that fits its size, lies no more than
     * {@link #MAX_DY} blocks off in height, is free and is not in {@code exclude}. Only loaded
     * chunks are searched.
     */
    @Nullable
    public static Found findNest(ADragonBase dragon, int radius, Set<BlockPos> exclude) {
        Level level = dragon.level();
        ChunkPos centre = dragon.chunkPosition();
        // One extra ring of chunks covers the dragon standing anywhere in its chunk: radius 32
        // gives 3 chunks each way (7x7), radius 16 gives 2 (5x5).
        int chunks = (radius >> 4) + 1;
        Found best = null;
        // Starting at radius squared also rejects nests whose centre lies farther than radius from
        // the dragon, measured in 3D.
        double bestD = (double) radius * radius;
        for (int cx = centre.x - chunks; cx <= centre.x + chunks; cx++) {
            for (int cz = centre.z - chunks; cz <= centre.z + chunks; cz++) {
                // Unloaded chunks are skipped, so the search never loads them.
                if (!level.hasChunk(cx, cz)) continue;
                for (BlockEntity be : level.getChunk(cx, cz).getBlockEntities().values()) {
                    if (!(be instanceof DragonNestBlockEntity)) continue;
                    BlockPos origin = be.getBlockPos();
                    // Cheap checks come first; height is compared at the origin block, not the
                    // centre.
                    if (exclude.contains(origin) || Math.abs(origin.getY() - dragon.getBlockY()) > MAX_DY) continue;
                    BlockState s = be.getBlockState();
                    // Skips a nest block entity whose block is no longer a nest block.
                    if (!(s.getBlock() instanceof DragonNestBlock block)) continue;
                    // The nest's size class must be at least the dragon's effective nest size.
                    if (block.sizeClass() < dragon.effectiveNestSize()) continue;
                    Direction facing = s.getValue(DragonNestBlock.FACING);
                    double d = block.centre(origin, facing).distanceToSqr(dragon.position());
                    // isFree runs an entity query, so it is only checked for a nest closer than
                    // the best so far.
                    if (d < bestD && isFree(dragon, block, origin, facing)) {
                        bestD = d;
                        best = new Found(origin, block, facing);
                    }
                }
            }
        }
        return best;
    }

    /** Free when no other living, unmounted dragon nearby claims this nest as its nest, or stands
     * on it while sitting, sleeping or idle. */
    public static boolean isFree(ADragonBase self, DragonNestBlock block, BlockPos origin, Direction facing) {
        AABB footprint = block.footprint(origin, facing);
        // The footprint extended two blocks up.
        AABB onTop = footprint.expandTowards(0.0, 2.0, 0.0);
        // && binds tighter than ||: a dragon whose nest position is this origin counts anywhere
        // within 48 blocks of the footprint, while one merely standing on top counts only when
        // sitting, sleeping or without a path.
        List<ADragonBase> occupied = self.level().getEntitiesOfClass(ADragonBase.class, footprint.inflate(48.0), d ->
                d != self && d.isAlive() && !d.isPassenger() &&
                        (origin.equals(d.getNestPos()) ||
                                onTop.contains(d.position()) &&
                                        (d.isDragonSitting() || d.isDragonSleeping() || d.getNavigation().isDone())));
        return occupied.isEmpty();
    }

    /** Tame and calm: no rider, not riding, not leashed, no target, not incapacitated, stunned or flying. */
    private boolean calm() {
        ADragonBase d = dragon;
        return d.isTame() && !d.isVehicle() && !d.isPassenger() && !d.isLeashed() && d.getTarget() == null
                && !d.isDragonIncapacitated() && !d.isStunned() && !d.isFlying();
    }

    @Override
    public boolean canUse() {
        Level level = this.dragon.level();
        // Runs on the server side only.
        if (level.isClientSide || !this.calm()) return false;
        if (this.dragon.isNestSitPending()) {//sit order
            this.sitOrder = true;
            // After a sit order, the search and return point is the one stored on the dragon, not
            // its current position.
            this.start = this.dragon.getNestSearchStart();
        } else {
            // A night-sitting dragon already settled at bedtime, so it is not searched for again.
            if (!this.dragon.isDragonWandering() || this.dragon.isNestNightSitting() || !this.dragon.isSleepTime()) return false;
            // Bedtime searches run at most once every BEDTIME_CHECK game ticks, even when they
            // find nothing.
            if (level.getGameTime() < this.nextBedtimeCheck) return false;
            this.nextBedtimeCheck = level.getGameTime() + BEDTIME_CHECK;
            this.sitOrder = false;
            this.start = this.dragon.position();//bedtime
        }
        // Each new search may retry nests given up on before.
        this.tried.clear();
        if (this.target()) return true;
        if (this.sitOrder) this.dragon.setIsDragonSitting(true);//no nest in reach: sit where it is
        return false;
    }

    private boolean target() {//target the nearest untried nest in reach, false if there is none
        Found found = findNest(this.dragon, this.sitOrder ? SIT_RADIUS : BEDTIME_RADIUS, this.tried);
        if (found == null) {
            this.nest = null;
            // Drops any earlier claim, which isFree on other dragons would read as taken.
            this.dragon.setNestPos(null);
            return false;
        }
        this.nest = found.origin();
        this.nestBlock = found.block();
        this.facing = found.facing();
        // Claims the nest, so other dragons' isFree sees this origin in getNestPos and treats it
        // as taken.
        this.dragon.setNestPos(this.nest);
        this.phase = Phase.TO_NEST;
        this.ticks = 0;
        return true;
    }

    @Override
    public void start() {
        this.dragon.setNestGoalActive(true);
        this.move();
    }

    /** Head for the nest centre, or back to the start point when returning. */
    private void move() {
        // Falls back to the start point while returning or when no nest is held.
        Vec3 to = this.phase != Phase.RETURNING && this.nest != null && this.nestBlock != null
                ? this.nestBlock.centre(this.nest, this.facing) : this.start;
        this.dragon.getNavigation().moveTo(to.x, to.y, to.z, 1.0);
    }

    @Override
    public boolean canContinueToUse() {
        // A null phase means finished (sitting, or back at the start), which ends the goal.
        if (this.phase == null || !this.calm()) return false;
        // Keep going while the sit order is pending, or while it is still sleep time for a wandering dragon.
        return this.sitOrder ? this.dragon.isNestSitPending() : this.dragon.isDragonWandering() && this.dragon.isSleepTime();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        if (this.phase == null) return;
        this.ticks++;
        if (this.phase == Phase.TO_NEST) {
            this.tickToNest();
        } else if (this.phase == Phase.SETTLE) {
            this.tickSettle();
        } else {
            this.tickReturning();
        }
    }

    /** Approach until the dragon is within reach of the nest centre, then start settling. */
    private void tickToNest() {
        if (this.nest == null || this.nestBlock == null) {
            this.giveUpOnNest();
            return;
        }
        // Give up if the nest is gone, taken by another dragon, or not reached in time.
        BlockState s = this.dragon.level().getBlockState(this.nest);
        // Gone when the origin is no longer a nest block, or no longer its part 0.
        boolean gone = !(s.getBlock() instanceof DragonNestBlock) || s.getValue(DragonNestBlock.PART) != 0;
        // The entity query runs only every 20 ticks, and never for a gone nest.
        boolean taken = this.ticks % 20 == 0 && !gone && !isFree(this.dragon, this.nestBlock, this.nest, this.facing);
        if (gone || taken || this.ticks > DragonNestGoal.TARGET_TIMEOUT) {
            this.giveUpOnNest();
            return;
        }
        Vec3 c = this.nestBlock.centre(this.nest, this.facing);
        this.dragon.getLookControl().setLookAt(c.x, c.y, c.z, 30.0F, 30.0F);
        // Reached by horizontal distance to the centre, growing with the nest size.
        double dx = c.x - this.dragon.getX(), dz = c.z - this.dragon.getZ();
        // Example: size 3 gives reach 2.0, so the dragon must be within 2 blocks horizontally (4
        // squared).
        double reach = 0.5D + 0.5D * this.nestBlock.size();
        if (dx * dx + dz * dz <= reach * reach) {
            // Don't settle in a nest taken meanwhile by another dragon.
            if (!isFree(this.dragon, this.nestBlock, this.nest, this.facing)) {
                this.giveUpOnNest();
                return;
            }
            this.dragon.getNavigation().stop();
            this.phase = Phase.SETTLE;
            this.circled = false;
            this.ticks = 0;
        } else if (this.ticks % 40 == 0 && this.dragon.getNavigation().isDone()) {
            // The path ended before arrival: re-path, at most every 40 ticks.
            this.move();
        }
    }

    /** Settle at the nest: up to {@link #SETTLE_TICKS} ticks of steering onto the centre, then the
     * optional circle, then sit facing the nest's direction. */
    private void tickSettle() {
        if (this.nest == null || this.nestBlock == null) {
            this.giveUpOnNest();
            return;
        }
        // Another dragon took the nest meanwhile.
        if (this.ticks % 10 == 0 && !isFree(this.dragon, this.nestBlock, this.nest, this.facing)) {
            this.giveUpOnNest();
            return;
        }
        Vec3 c = this.nestBlock.centre(this.nest, this.facing);
        double dx = c.x - this.dragon.getX(), dz = c.z - this.dragon.getZ(), d2 = dx * dx + dz * dz;
        // Steer onto the centre until close enough or out of time.
        if (d2 > 0.02D && this.ticks < DragonNestGoal.SETTLE_TICKS) {
            // Steering ends at d2 of 0.02 or less (about 0.14 blocks), and SETTLE_TICKS caps it at
            // 40 ticks.
            this.dragon.getMoveControl().setWantedPosition(c.x, this.dragon.getY(), c.z, 0.6);
            return;
        }
        // Speed 0 cancels the steering wish.
        this.dragon.getMoveControl().setWantedPosition(c.x, this.dragon.getY(), c.z, 0.0);
        // 2.25 is 1.5 blocks; farther away than that, the dragon sits where the steering left it.
        if (d2 < 2.25D) {//close enough: snap onto the centre
            this.dragon.setPos(c.x, this.dragon.getY(), c.z);
        }
        // Circle once before lying down; wait while that or another life action plays.
        if (!this.circled) {
            // Set before the circle starts so it is tried only once; a true result returns and
            // waits for the circle to end.
            this.circled = true;
            if (this.dragon.startNestCircle()) return;
        }
        if (this.dragon.isInLifeAction()) return;
        // Face the nest's direction.
        float yaw = this.facing.toYRot();
        this.dragon.setYRot(yaw);
        this.dragon.setYBodyRot(yaw);
        this.dragon.setYHeadRot(yaw);
        this.dragon.setIsDragonSitting(true);
        // Bedtime only: night sitting keeps canUse from searching again.
        if (!this.sitOrder) this.dragon.setNestNightSitting(true);
        this.dragon.setNestPos(this.nest);
        // Finished: canContinueToUse ends the goal, and stop() keeps the nest claim because phase
        // is null.
        this.phase = null;
    }

    /** Marks the current nest as tried and targets the next nearest one; with none left, walks
     * back to the start point. */
    private void giveUpOnNest() {
        // Tried nests are excluded from target() until the next search.
        if (this.nest != null) this.tried.add(this.nest);
        if (this.target()) {
            this.move();
            return;
        }
        this.phase = Phase.RETURNING;
        this.ticks = 0;
        this.move();
    }

    /** Walk back to the start point. */
    private void tickReturning() {
        // Done when back, timed out, or the path has ended.
        double dx = this.start.x - this.dragon.getX(), dz = this.start.z - this.dragon.getZ();
        // Done when back within 1.5 blocks, after RETURN_TIMEOUT, or when the path has ended; the
        // path check only counts after 20 ticks of returning.
        if (dx * dx + dz * dz < 2.25D || this.ticks > DragonNestGoal.RETURN_TIMEOUT || this.ticks > 20 && this.dragon.getNavigation().isDone()) {
            this.dragon.getNavigation().stop();
            if (this.sitOrder) this.dragon.setIsDragonSitting(true);//a sit order still ends sitting
            this.phase = null;
        }
    }

    @Override
    public void stop() {
        this.dragon.setNestGoalActive(false);
        // Interrupted before sitting: drop the claimed nest and stop moving.
        if (this.phase != null && !this.dragon.isDragonSitting()) {
            this.dragon.setNestPos(null);
            this.dragon.getNavigation().stop();
        }
        this.phase = null;
    }
}
