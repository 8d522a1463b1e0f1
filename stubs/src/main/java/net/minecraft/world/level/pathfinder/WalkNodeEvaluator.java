// Stand-in for Minecraft's WalkNodeEvaluator: only what the mod calls.
package net.minecraft.world.level.pathfinder;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class WalkNodeEvaluator extends NodeEvaluator {
    @Override
    public Node getStart() {
        Node n = getNode(Mth.floor(mob.getX()), Mth.floor(mob.getY() + 0.5), Mth.floor(mob.getZ()));
        n.type = getPathType(currentContext, n.x, n.y, n.z);
        n.costMalus = mob.getPathfindingMalus(n.type);
        return n;
    }

    @Override
    public Target getTarget(double x, double y, double z) { return getTargetNodeAt(x, y, z); }

    @Override
    public int getNeighbors(Node[] out, Node node) {
        int i = 0;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            // Only the four horizontal neighbours at the same height are tried; Minecraft's
            // evaluator also steps up, drops down and moves diagonally.
            Node n = getNode(node.x + d.getStepX(), node.y, node.z + d.getStepZ());
            n.type = getPathType(currentContext, n.x, n.y, n.z);
            n.costMalus = mob.getPathfindingMalus(n.type);
            if (n.costMalus >= 0.0F && !n.closed) out[i++] = n;
        }
        return i;
    }

    public Set<PathType> getPathTypeWithinMobBB(PathfindingContext context, int x, int y, int z) {
        EnumSet<PathType> set = EnumSet.noneOf(PathType.class);
        for (int dx = 0; dx < entityWidth; dx++)
            for (int dy = 0; dy < entityHeight; dy++)
                for (int dz = 0; dz < entityDepth; dz++)
                    set.add(getPathType(context, x + dx, y + dy, z + dz));
        return set;
    }

    @Override
    public PathType getPathType(PathfindingContext context, int x, int y, int z) { return context.getPathTypeFromState(x, y, z); }

    public static PathType getPathTypeFromState(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return PathType.OPEN;
        FluidState fluid = state.getFluidState();
        if (fluid.is(FluidTags.LAVA)) return PathType.LAVA;
        if (fluid.is(FluidTags.WATER)) return PathType.WATER;
        // Minecraft also tells doors, fences and other blocks apart; here solid means BLOCKED and
        // anything else OPEN.
        return state.blocksMotion() ? PathType.BLOCKED : PathType.OPEN;
    }
}
