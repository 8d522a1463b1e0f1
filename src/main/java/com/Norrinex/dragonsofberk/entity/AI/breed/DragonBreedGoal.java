/*
 * Drives courtship between two tame dragons in love: canUse finds the nearest mate that canMate
 * accepts, tick moves toward and looks at it while counting loveTime, and once courtship has
 * lasted long enough and the pair is within mating range, breed leaves a CourtDrawing at their
 * midpoint and spawns the child. stop resets partner and counter so the next run starts fresh.
 */
package com.Norrinex.dragonsofberk.entity.AI.breed;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.life.CourtDrawing;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class DragonBreedGoal extends Goal {
    /**
     * Built lazily on the first partner search and then reused, so its range stays at the value
     * computed on that first call.
     */
    private TargetingConditions partnerTargeting;
    private static final double SEARCH_MARGIN = 16.0;

    protected final ADragonBase animal;
    private final Class<? extends ADragonBase> partnerClass;
    protected final Level level;
    @Nullable
    protected ADragonBase partner;

    /** Ticks spent courting; breeding can happen once this reaches {@value #COURTSHIP_TICKS}. */
    private int loveTime;
    /** How long to court before breeding. */
    private static final int COURTSHIP_TICKS = 60;
    /** Give up once courting has lasted this long. */
    private static final int GIVE_UP_TICKS = 260;
    private final double speedModifier;

    /**
     * Defaults the partner class to this dragon's own runtime class, so only dragons of that class
     * are searched.
     */
    public DragonBreedGoal(ADragonBase animal, double speedModified) {
        this(animal, speedModified, animal.getClass());
    }

    public DragonBreedGoal(ADragonBase animal, double speedModified, Class<? extends ADragonBase> partnerClass) {
        this.animal = animal;
        this.level = animal.level();
        this.partnerClass = partnerClass;
        this.speedModifier = speedModified;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    public boolean canUse() {
        // Never start breeding while the dragon is told to stay put.
        if (animal.shouldStopMovingIndependently()) return false;
        // Tame-only: needs ownership + love mode.
        if (!animal.isTame()) return false;
        if (!animal.isInLove()) return false;
        this.partner = this.getFreePartner();
        return this.partner != null;
    }

    @Override
    public boolean canContinueToUse() {
        // partner is non-null here because canUse only returns true after assigning one; courtship
        // ends if the partner dies, leaves love mode, or loveTime reaches 260.
        return this.partner.isAlive() && this.partner.isInLove() && this.loveTime < GIVE_UP_TICKS;
    }

    @Override
    public void stop() {
        this.partner = null;
        this.loveTime = 0;
    }

    public void tick() {
        this.animal.getLookControl().setLookAt(this.partner, 10.0F, (float)this.animal.getMaxHeadXRot());
        this.animal.getNavigation().moveTo(this.partner, this.speedModifier);
        ++this.loveTime;
        // Breeding needs both the courtship time, scaled through adjustedTickDelay, and closeness
        // to the partner.
        if (this.loveTime >= this.adjustedTickDelay(COURTSHIP_TICKS) && this.animal.distanceToSqr(this.partner) < this.matingRangeSqr()) {
            this.breed();
        }
    }

    /**
     * Uses the larger of the two mating ranges, squared so it can be compared with distanceToSqr
     * without a square root: ranges 3 and 5 give 25, so the pair must be under 5 blocks apart.
     */
    private double matingRangeSqr() {
        double r = Math.max(this.animal.getMatingRange(), this.partner.getMatingRange());
        return r * r;
    }

    @Nullable
    private ADragonBase getFreePartner() {
        // A mating range of 4 gives a search range of 20 blocks around the bounding box.
        double searchRange = this.animal.getMatingRange() + SEARCH_MARGIN;
        if (this.partnerTargeting == null) {
            this.partnerTargeting = TargetingConditions.forNonCombat().range(searchRange).ignoreLineOfSight();
        }

        List<? extends ADragonBase> list = this.level.getNearbyEntities(
                this.partnerClass, this.partnerTargeting, this.animal,
                this.animal.getBoundingBox().inflate(searchRange));

        double closestDistance = Double.MAX_VALUE;
        ADragonBase closest = null;
        // Keeps the nearest candidate by squared distance; returns null when the list is empty or
        // canMate rejects every candidate.
        for (ADragonBase candidate : list) {
            if (this.animal.canMate(candidate)) {
                double distance = this.animal.distanceToSqr(candidate);
                if (distance < closestDistance) {
                    closest = candidate;
                    closestDistance = distance;
                }
            }
        }
        return closest;
    }

    protected void breed() {
        // The courtship leaves its drawing on the ground between the pair.
        Vec3 mid = this.animal.position().add(this.partner.position()).scale(0.5);
        this.level.addFreshEntity(new CourtDrawing(this.level, mid.x, mid.y, mid.z, this.animal.getYRot()));
        // The cast requires level to be a ServerLevel.
        this.animal.spawnChildFromBreeding((ServerLevel)this.level, this.partner);
    }
}
