// Stand-in for Minecraft's FollowOwnerGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;

public class FollowOwnerGoal extends Goal {
    private final TamableAnimal tamable;
    @Nullable private LivingEntity owner;
    private final double speedModifier;
    private final PathNavigation navigation;
    private int timeToRecalcPath;
    private final float stopDistance;
    private final float startDistance;

    public FollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance) {
        this.tamable = tamable;
        this.speedModifier = speedModifier;
        this.navigation = tamable.getNavigation();
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity o = tamable.getOwner();
        if (o == null) return false;
        if (tamable.unableToMoveToOwner()) return false;
        if (tamable.distanceToSqr(o) < startDistance * startDistance) return false;
        owner = o;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (navigation.isDone()) return false;
        if (tamable.unableToMoveToOwner()) return false;
        return !(tamable.distanceToSqr(owner) <= stopDistance * stopDistance);
    }

    @Override
    public void start() { timeToRecalcPath = 0; }

    @Override
    public void stop() {
        owner = null;
        navigation.stop();
    }

    @Override
    public void tick() {
        tamable.getLookControl().setLookAt(owner, 10.0F, tamable.getMaxHeadXRot());
        if (--timeToRecalcPath <= 0) {
            timeToRecalcPath = adjustedTickDelay(10);
            if (tamable.distanceToSqr(owner) >= 144.0) {
                // Lands on the owner's exact spot, while Minecraft instead tries random safe spots
                // nearby.
                tamable.moveTo(owner.getX(), owner.getY(), owner.getZ(), tamable.getYRot(), tamable.getXRot());
                navigation.stop();
            } else {
                navigation.moveTo(owner, speedModifier);
            }
        }
    }
}
