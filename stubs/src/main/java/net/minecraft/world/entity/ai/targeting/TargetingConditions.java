// Stand-in for Minecraft's TargetingConditions: only what the mod calls.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class TargetingConditions {
    public static final TargetingConditions DEFAULT = forCombat();
    private final boolean isCombat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    private boolean testInvisible = true;
    @Nullable private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    public static TargetingConditions forCombat() { return new TargetingConditions(true); }
    public static TargetingConditions forNonCombat() { return new TargetingConditions(false); }

    public TargetingConditions range(double range) { this.range = range; return this; }
    public TargetingConditions ignoreLineOfSight() { this.checkLineOfSight = false; return this; }
    public TargetingConditions ignoreInvisibilityTesting() { this.testInvisible = false; return this; }
    public TargetingConditions selector(@Nullable Predicate<LivingEntity> selector) { this.selector = selector; return this; }

    public boolean test(@Nullable LivingEntity source, LivingEntity target) {
        if (source == target) return false;
        if (!target.canBeSeenByAnyone()) return false;
        if (selector != null && !selector.test(target)) return false;
        if (source == null) {
            if (isCombat && !target.canBeSeenAsEnemy()) return false;
        } else {
            if (isCombat && (!source.canAttack(target) || source.isAlliedTo(target))) return false;
            if (range > 0.0) {
                // Minecraft scales range by target.getVisibilityPercent, which also weighs
                // sneaking and armor; here only invisibility counts, so range 16 on an invisible
                // target gives max(1.12, 2) = 2.
                double visible = testInvisible && target.isInvisible() ? 0.07 : 1.0;
                double max = Math.max(range * visible, 2.0);
                if (source.distanceToSqr(target.getX(), target.getY(), target.getZ()) > max * max) return false;
            }
            if (checkLineOfSight && source instanceof Mob mob && !mob.getSensing().hasLineOfSight(target)) return false;
        }
        return true;
    }
}
