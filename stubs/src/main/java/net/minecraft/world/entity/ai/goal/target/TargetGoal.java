// Stand-in for Minecraft's TargetGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Team;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    private final boolean mustReach;
    private int unseenTicks;
    @Nullable protected LivingEntity targetMob;
    protected int unseenMemoryTicks = 60;

    public TargetGoal(Mob mob, boolean mustSee) { this(mob, mustSee, false); }

    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
        this.mob = mob;
        this.mustSee = mustSee;
        this.mustReach = mustReach;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        if (target == null) target = targetMob;
        if (target == null) return false;
        if (!mob.canAttack(target)) return false;
        Team mine = mob.getTeam();
        Team theirs = target.getTeam();
        if (mine != null && theirs == mine) return false;
        double range = getFollowDistance();
        if (mob.distanceToSqr(target) > range * range) return false;
        if (mustSee) {
            if (mob.getSensing().hasLineOfSight(target)) unseenTicks = 0;
            else if (++unseenTicks > reducedTickDelay(unseenMemoryTicks)) return false;
        }
        mob.setTarget(target);
        return true;
    }

    protected double getFollowDistance() { return mob.getAttributeValue(Attributes.FOLLOW_RANGE); }

    @Override
    public void start() { unseenTicks = 0; }

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }

    /**
     * mustReach is never read; when it is set, Minecraft's canAttack also rejects a target the mob
     * cannot find a path to.
     */
    protected boolean canAttack(@Nullable LivingEntity target, TargetingConditions conditions) {
        if (target == null) return false;
        if (!conditions.test(mob, target)) return false;
        if (!mob.isWithinRestriction(target.blockPosition())) return false;
        return !(target instanceof Player p && p.getAbilities().invulnerable);
    }
}
