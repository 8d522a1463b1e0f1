/*
 * Navigation for flying rideable dragons. It installs FlyNodeEvaluator as its node evaluator and
 * measures the mob at mid-height without snapping to the ground.
 */
package com.Norrinex.dragonsofberk.entity.base.path;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class FlyingPathNavigation extends PathNavigation {
    private final ADragonBaseFlyingRideable dragon;

    public FlyingPathNavigation(Mob pMob, Level pLevel) {
        super(pMob, pLevel);
        // The cast throws ClassCastException for any other kind of mob.
        this.dragon = (ADragonBaseFlyingRideable) pMob;
    }

    @Override
    public void setCanFloat(boolean pCanFloat) {

    }

    protected PathFinder createPathFinder(int pMaxVisitedNodes) {
        this.nodeEvaluator = new FlyNodeEvaluator();
        return new PathFinder(this.nodeEvaluator, pMaxVisitedNodes);
    }

    protected boolean canUpdatePath() {
        // Path updates pause while the mob stands on the ground.
        return !mob.onGround();
    }

    protected Vec3 getTempMobPos() {
        return new Vec3(this.mob.getX(), this.mob.getY(0.5D), this.mob.getZ());
    }

    protected double getGroundY(Vec3 pPos) {
        return pPos.y;
    }

    protected boolean canMoveDirectly(Vec3 pPosVec31, Vec3 pPosVec32) {
        // The end point is raised by half the box height. The move counts as direct only if the
        // ray hits no collider; fluids are ignored.
        Vec3 EndVec31 = new Vec3(pPosVec32.x, pPosVec32.y + (double) this.mob.getBbHeight() * 0.5D, pPosVec32.z);
        return this.level.clip(new ClipContext(pPosVec31, EndVec31, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this.mob)).getType() == HitResult.Type.MISS;
    }

    public boolean isStableDestination(BlockPos pPos) {
        // Every position is accepted as a destination.
        return true;
    }
}
