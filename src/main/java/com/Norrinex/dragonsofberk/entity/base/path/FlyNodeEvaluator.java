/*
 * Computes flight-path nodes for a mob. prepare clears the per-position cache and builds the
 * context used for block lookups, and done clears the cache again, so prepare must run before any
 * node lookup. getNeighbors expands a node into its axis neighbours and its four horizontal
 * diagonals. Each neighbour is looked up through findTypedNode, which classifies the position with
 * a cached scan of a mob-sized box and rejects it when the mob's malus for that type is negative.
 * The scan returns BLOCKED for any cell holding neither air nor water, BREACH when some cell is
 * air, and otherwise decides from one block's pathfindability.
 */
package com.Norrinex.dragonsofberk.entity.base.path;

import com.google.common.collect.Maps;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.PathfindingContext;
import net.minecraft.world.level.pathfinder.Target;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

public class FlyNodeEvaluator extends WalkNodeEvaluator
{
    /**
     * Keyed by BlockPos.asLong and holding one PathType per position for the current search, so
     * each position is scanned at most once.
     */
    private final Long2ObjectMap<PathType> pathTypesByPosCache = new Long2ObjectOpenHashMap<>();
    private PathfindingContext context;

    @Override
    public void prepare(PathNavigationRegion pLevel, Mob pMob)
    {
        super.prepare(pLevel, pMob);
       this.pathTypesByPosCache.clear();
        // getCachedBlockType reads this context, so a lookup before prepare has no context to scan
        // with.
        this.context = new PathfindingContext(pLevel, pMob);
    }

    @Override
    public void done()
    {
        super.done();
        this.pathTypesByPosCache.clear();
    }

    public Node getStart()
    {
        // Starts from the floor of the box's minimum corner, with y lifted by half a block: minY
        // 64.3 gives 64, while 64.6 gives 65.
        return super.getNode(Mth.floor(this.mob.getBoundingBox().minX), Mth.floor(this.mob.getBoundingBox().minY + 0.5D), Mth.floor(this.mob.getBoundingBox().minZ));
    }

    public Target getTarget(double pX, double pY, double pZ)
    {
        // The target is just the node holding the point, with no type check or malus.
        return new Target(super.getNode(Mth.floor(pX), Mth.floor(pY), Mth.floor(pZ)));
    }

    public int getNeighbors(Node[] pOutputArray, Node pNode)
    {
        int i = 0;
        // Records every axis neighbour, nulls included, so the diagonal pass can check the two
        // cardinals flanking each diagonal.
        EnumMap<Direction, Node> map = Maps.newEnumMap(Direction.class);

        // All six directions are tried, so UP and DOWN neighbours are offered as well as
        // horizontal ones.
        for (Direction direction : Direction.values())
        {
            Node node = this.findTypedNode(pNode.x + direction.getStepX(), pNode.y + direction.getStepY(), pNode.z + direction.getStepZ());
            map.put(direction, node);
            if (this.isNodeValid(node))
            {
                pOutputArray[i++] = node;
            }
        }

        for (Direction horizontalDirection : Direction.Plane.HORIZONTAL)
        {
            Direction clockwiseDirection = horizontalDirection.getClockWise();
            // Pairing a horizontal direction with its clockwise turn gives one diagonal at the
            // same y: NORTH with EAST gives (x+1, z-1).
            Node diagonalNode = this.findTypedNode(pNode.x + horizontalDirection.getStepX() + clockwiseDirection.getStepX(), pNode.y, pNode.z + horizontalDirection.getStepZ() + clockwiseDirection.getStepZ());
            // A diagonal is kept only when both flanking cardinals exist, so the path never cuts a
            // corner past a rejected cell.
            if (this.isDiagonalNodeValid(diagonalNode, map.get(horizontalDirection), map.get(clockwiseDirection)))
            {
                pOutputArray[i++] = diagonalNode;
            }
        }

        // Returns the count written; the output array needs room for up to ten nodes.
        return i;
    }

    @Nullable
    private Node findTypedNode(int pX, int pY, int pZ)
    {
        PathType pathType = this.getCachedBlockType(pX, pY, pZ);
        float malus = this.mob.getPathfindingMalus(pathType);
        // A negative malus means the mob refuses this type; the null result then fails
        // isNodeValid.
        if (malus < 0.0F)
        {
            return null;
        }
        Node node = this.getNode(pX, pY, pZ);
        node.type = pathType;
        // Keeps the highest malus ever applied to this node.
        node.costMalus = Math.max(node.costMalus, malus);
        return node;
    }

    protected boolean isNodeValid(@Nullable Node pNode)
    {
        return pNode != null && !pNode.closed;
    }

    protected boolean isDiagonalNodeValid(@Nullable Node pNode, @Nullable Node pCardinalNode1, @Nullable Node pCardinalNode2)
    {
        return isNodeValid(pNode) && pCardinalNode1 != null && pCardinalNode1.costMalus >= 0.0F && pCardinalNode2 != null && pCardinalNode2.costMalus >= 0.0F;
    }


    protected PathType getCachedBlockType(int pX, int pY, int pZ)
    {
        // The scan runs only on a cache miss; later lookups of the same position reuse the stored
        // type.
        return this.pathTypesByPosCache.computeIfAbsent(BlockPos.asLong(pX, pY, pZ), (posLong) -> {
            return this.getPathType(this.context, pX, pY, pZ);
        });
    }
    public PathType getPathType(PathfindingContext pContext, int pX, int pY, int pZ)
    {
        Set<PathType> set = getPathTypeWithinMobBB(pContext, pX, pY, pZ);
        // The scan always returns a single-element set, so this yields that element.
        return set.isEmpty() ? PathType.OPEN : set.iterator().next();
    }

    public Set<PathType> getPathTypeWithinMobBB(PathfindingContext pContext, int pX, int pY, int pZ)
    {
        // Box sizes come from the parent's prepare, and cells run in the positive direction from
        // the given corner: width 3, height 2 and depth 3 scan 18 cells.
        int size_x = this.entityWidth;
        int size_y = this.entityHeight;
        int size_z = this.entityDepth;
        BlockPos.MutableBlockPos mutablepos = new BlockPos.MutableBlockPos();
        boolean breach = false;
        // Every cell of the box is scanned. Anything that is neither air nor water gives BLOCKED;
        // else any air without fluid gives BREACH.
        for (int dx = pX; dx < pX + size_x; ++dx)
        {
            for (int dy = pY; dy < pY + size_y; ++dy)
            {
                for (int dz = pZ; dz < pZ + size_z; ++dz)
                {
                    mutablepos.set(dx, dy, dz);
                    FluidState fluidState = this.currentContext.level().getFluidState(mutablepos);
                    BlockState blockState = pContext.getBlockState(mutablepos);

                    if (fluidState.isEmpty()&& blockState.isPathfindable(PathComputationType.LAND)&& blockState.isAir())
                    {
                        // The scan keeps going after this, because a later cell can still be
                        // BLOCKED.
                        breach = true;
                    }
                    else if (!fluidState.is(FluidTags.WATER))
                    {
                        return EnumSet.of(PathType.BLOCKED);
                    }
                }
            }
        }

        // BREACH is reached only when no cell blocked and at least one held air.
        if (breach)
        {
            return EnumSet.of(PathType.BREACH);
        }

        // Reached only when every scanned cell held water; the block at the last scanned cell then
        // decides.
        BlockState blockstate = pContext.getBlockState(mutablepos);
        if (blockstate.isPathfindable(PathComputationType.LAND))
        {
            return EnumSet.of(PathType.OPEN);
        }
        else
        {
            return EnumSet.of(PathType.BLOCKED);
        }
    }
}
