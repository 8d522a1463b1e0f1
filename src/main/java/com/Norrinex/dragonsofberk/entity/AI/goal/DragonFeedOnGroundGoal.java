/*
 * Lets a hurt, grounded, adult dragon walk to the nearest visible edible item entity and eat it to
 * heal. canUse checks the dragon's state and picks the item. tick re-paths when navigation
 * finishes and, once the dragon is close enough, heals it, plays a sound, removes the item and
 * sets a cooldown. Clearing targetItem after eating makes canContinueToUse fail, so the goal
 * stops.
 */
package com.Norrinex.dragonsofberk.entity.AI.goal;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class DragonFeedOnGroundGoal extends Goal {
    private static final int SEARCH_RADIUS = 16;
    private static final int EAT_COOLDOWN_TICKS = 100;

    private final ADragonBase dragon;
    @Nullable
    private ItemEntity targetItem;
    /**
     * Counted down only inside canUse, one step per call, so it delays the next search by calls
     * rather than by a clock.
     */
    private int cooldown = 0;

    public DragonFeedOnGroundGoal(ADragonBase dragon) {
        this.dragon = dragon;
        setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        if (dragon.isBaby())
            return false;
        if (dragon.isDragonSleeping() || dragon.isDragonIncapacitated())
            return false;
        if (dragon.getTarget() != null)
            return false;
        // At full health there is nothing to gain, so the goal never starts then and stops once
        // the dragon is healed.
        if (dragon.getHealth() >= dragon.getMaxHealth())
            return false;
        if (dragon.shouldStopMovingIndependently())
            return false;
        if (dragon.isFlying())
            return false;
        targetItem = findFoodItem();
        return targetItem != null;
    }

    @Override
    public boolean canContinueToUse() {
        if (targetItem == null || !targetItem.isAlive())
            return false;
        if (dragon.getTarget() != null)
            return false;
        if (dragon.shouldStopMovingIndependently())
            return false;
        if (dragon.isFlying())
            return false;
        return dragon.getHealth() < dragon.getMaxHealth();
    }

    @Override
    public void start() {
        dragon.getNavigation().moveTo(targetItem, 1.1);
    }

    @Override
    public void stop() {
        targetItem = null;
        dragon.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        if (targetItem == null || !targetItem.isAlive())
            return;
        dragon.getLookControl().setLookAt(targetItem, 30, 30);
        // Reach is the full hitbox width plus 1.5, measured as straight distance to the item.
        double eatRange = dragon.getBbWidth() + 1.5;
        if (dragon.distanceTo(targetItem) <= eatRange) {
            ItemStack stack = targetItem.getItem();
            FoodProperties food = stack.get(DataComponents.FOOD);
            // Heal is twice the item's nutrition, or 3 with no food component, capped at missing
            // health; for example, nutrition 6 gives 12, but with 5 health missing only 5 is
            // healed.
            float heal = food != null ? food.nutrition() * 2f : 3f;
            float actualHeal = Math.min(heal, dragon.getMaxHealth() - dragon.getHealth());
            dragon.heal(actualHeal);
            dragon.playSound(SoundEvents.GENERIC_EAT, 2.0F, 0.8F + dragon.getRandom().nextFloat() * 0.4F);
            targetItem.discard();
            targetItem = null;
            cooldown = EAT_COOLDOWN_TICKS;
        } else if (dragon.getNavigation().isDone()) {
            dragon.getNavigation().moveTo(targetItem, 1.1);
        }
    }

    @Nullable
    private ItemEntity findFoodItem() {
        // The box reaches 16 blocks sideways and 4 vertically beyond the hitbox; items under
        // pickup delay, out of sight or inedible are skipped.
        List<ItemEntity> nearby = dragon.level().getEntitiesOfClass(
                ItemEntity.class,
                dragon.getBoundingBox().inflate(SEARCH_RADIUS, 4.0, SEARCH_RADIUS),
                item -> !item.hasPickUpDelay()
                        && item.isAlive()
                        && dragon.isFoodEdibleToDragon(item.getItem())
                        && dragon.hasLineOfSight(item)
        );
        if (nearby.isEmpty())
            return null;
        // Sorting by squared distance puts the nearest item first.
        nearby.sort(Comparator.comparingDouble(dragon::distanceToSqr));
        return nearby.get(0);
    }
}
