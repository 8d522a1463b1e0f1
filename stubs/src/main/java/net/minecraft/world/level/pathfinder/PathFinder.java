// Stand-in for Minecraft's PathFinder: only what the mod calls. Paths go straight to the nearest target.
package net.minecraft.world.level.pathfinder;

public class PathFinder {
    private final int maxVisitedNodes;
    private final NodeEvaluator nodeEvaluator;

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        this.nodeEvaluator = nodeEvaluator;
        this.maxVisitedNodes = maxVisitedNodes;
    }
}
