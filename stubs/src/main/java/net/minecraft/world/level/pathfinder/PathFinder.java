// Stand-in for Minecraft's PathFinder: only what the mod calls. Paths go straight to the nearest target.
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;

public class PathFinder {
    private final int maxVisitedNodes;
    private final NodeEvaluator nodeEvaluator;

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        this.nodeEvaluator = nodeEvaluator;
        this.maxVisitedNodes = maxVisitedNodes;
    }

    @Nullable
    public Path findPath(PathNavigationRegion region, Mob mob, Set<BlockPos> targets, float maxRange, int accuracy, float searchDepthMultiplier) {
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (BlockPos p : targets) {
            double d = p.distToCenterSqr(mob.position());
            if (d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        if (best == null) return null;
        List<Node> nodes = new ArrayList<>();
        nodes.add(new Node(best.getX(), best.getY(), best.getZ()));
        return new Path(nodes, best, true);
    }
}
