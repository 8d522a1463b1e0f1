// Stand-in for Minecraft's PathNavigation: only what the mod calls. Paths are straight lines to the target.
package net.minecraft.world.entity.ai.navigation;

import java.util.List;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable protected Path path;
    protected double speedModifier;
    protected int tick;
    protected int lastStuckCheck;
    protected Vec3 lastStuckCheckPos = Vec3.ZERO;
    protected NodeEvaluator nodeEvaluator;
    protected float maxDistanceToWaypoint = 0.5F;
    @Nullable private BlockPos targetPos;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
        int followRange = mob.getAttributes().hasAttribute(Attributes.FOLLOW_RANGE) ? Mth.floor(mob.getAttributeValue(Attributes.FOLLOW_RANGE) * 16.0) : 256;
        createPathFinder(followRange);
    }

    protected abstract PathFinder createPathFinder(int maxVisitedNodes);
    protected abstract Vec3 getTempMobPos();
    protected abstract boolean canUpdatePath();

    @Nullable public final Path createPath(double x, double y, double z, int accuracy) { return createPath(BlockPos.containing(x, y, z), accuracy); }
    @Nullable public Path createPath(BlockPos pos, int accuracy) { return createPath(Set.of(pos), 8, false, accuracy); }
    @Nullable public Path createPath(Entity entity, int accuracy) { return createPath(Set.of(entity.blockPosition()), 16, true, accuracy); }
    @Nullable protected Path createPath(Set<BlockPos> targets, int regionOffset, boolean offsetUpward, int accuracy) {
        return createPath(targets, regionOffset, offsetUpward, accuracy, (float) mob.getAttributeValue(Attributes.FOLLOW_RANGE));
    }

    @Nullable
    protected Path createPath(Set<BlockPos> targets, int regionOffset, boolean offsetUpward, int accuracy, float followRange) {
        // Minecraft also returns null when canUpdatePath is false; this stub builds a path anyway.
        if (targets.isEmpty() || mob.getY() < level.getMinBuildHeight()) return null;
        if (path != null && !path.isDone() && targets.contains(targetPos)) return path;
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (BlockPos p : targets) {
            double d = p.distToCenterSqr(mob.position());
            if (d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        Node end = new Node(best.getX(), best.getY(), best.getZ());
        Path p = new Path(List.of(end), best, true);
        targetPos = best;
        return p;
    }

    public boolean moveTo(double x, double y, double z, double speed) { return moveTo(createPath(x, y, z, 1), speed); }
    public boolean moveTo(Entity entity, double speed) {
        Path p = createPath(entity, 1);
        return p != null && moveTo(p, speed);
    }

    public boolean moveTo(@Nullable Path path, double speed) {
        if (path == null) {
            this.path = null;
            return false;
        }
        if (!path.sameAs(this.path)) this.path = path;
        if (isDone()) return false;
        speedModifier = speed;
        lastStuckCheck = tick;
        lastStuckCheckPos = getTempMobPos();
        return true;
    }

    public void tick() {
        tick++;
        // followThePath runs here even when canUpdatePath is false; Minecraft skips it in that
        // case.
        if (isDone()) return;
        followThePath();
        if (!isDone()) {
            Vec3 target = path.getNextEntityPos(mob);
            mob.getMoveControl().setWantedPosition(target.x, getGroundY(target), target.z, speedModifier);
        }
    }

    /**
     * The Y comes back unchanged; Minecraft moves it to the block's floor level when the block
     * below is not air.
     */
    protected double getGroundY(Vec3 pos) { return pos.y; }

    protected void followThePath() {
        Vec3 pos = getTempMobPos();
        maxDistanceToWaypoint = mob.getBbWidth() > 0.75F ? mob.getBbWidth() / 2.0F : 0.75F - mob.getBbWidth() / 2.0F;
        BlockPos next = path.getNextNodePos();
        double dx = Math.abs(mob.getX() - (next.getX() + 0.5)), dy = Math.abs(mob.getY() - next.getY()), dz = Math.abs(mob.getZ() - (next.getZ() + 0.5));
        if (dx < maxDistanceToWaypoint && dz < maxDistanceToWaypoint && dy < 1.0) path.advance();
        doStuckDetection(pos);
    }

    protected void doStuckDetection(Vec3 pos) {
        // This 100-tick progress check is the only one here; Minecraft also times out a waypoint
        // that takes too long and keeps a stuck flag.
        if (tick - lastStuckCheck > 100) {
            float speed = mob.getSpeed() >= 1.0F ? mob.getSpeed() : mob.getSpeed() * mob.getSpeed();
            if (pos.distanceToSqr(lastStuckCheckPos) < speed * 100 * 0.25F * speed * 100 * 0.25F) {
                stop();
            }
            lastStuckCheck = tick;
            lastStuckCheckPos = pos;
        }
    }

    public boolean isDone() { return path == null || path.isDone(); }

    public void stop() { path = null; }

    protected boolean isInLiquid() { return mob.isInWaterOrBubble() || mob.isInLava(); }
    protected boolean canMoveDirectly(Vec3 from, Vec3 to) { return false; }
    /**
     * Any non-air block below counts here; Minecraft requires a solid-rendering block, which
     * excludes glass.
     */
    public boolean isStableDestination(BlockPos pos) { return !level.getBlockState(pos.below()).isAir(); }
    public void setCanFloat(boolean canFloat) { nodeEvaluator.setCanFloat(canFloat); }
}
