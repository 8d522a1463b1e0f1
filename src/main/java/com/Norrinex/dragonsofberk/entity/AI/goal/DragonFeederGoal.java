/*
 * Sends a calm dragon to eat from a nearby feeder block entity. It goes when it is hurt, when a
 * snack timer is due, or, for a Flightmare low on glow charge, to get glowing food. canUse rolls a
 * 1 in 20 chance and calls findFeeder, which picks the closest feeder holding a wanted item. tick
 * walks until the dragon is within reach, then takes one item and eats it. wants is used both to
 * choose the feeder and to pick which item is taken, and stop sets a short cooldown.
 */
package com.Norrinex.dragonsofberk.entity.AI.goal;

import com.Norrinex.dragonsofberk.block.DragonFeederBlockEntity;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.flightmare.Flightmare;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class DragonFeederGoal extends Goal {
    private static final int SEARCH = 16;
    private static final int MAX_WALK_TICKS = 300;

    /**
     * 100 ticks between attempts, set in stop.
     */
    private static final int COOLDOWN = 100;

    private final ADragonBase dragon;

    @Nullable
    private BlockPos feeder;
    private int walkTicks;
    private long nextAllowed;
    /**
     * 6000 ticks. The first snack falls due up to this long after the first check; later snacks
     * fall due 6000 to 11999 ticks after a meal eaten at full health.
     */
    private static final int SNACK_MIN = 60 * 20 * 5;
    /**
     * Stays negative until snackTime first runs and sets it.
     */
    private long nextSnack = -1L;

    public DragonFeederGoal(ADragonBase dragon) {
        this.dragon = dragon;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private boolean calm() {
        ADragonBase d = dragon;
        return !d.isFlying()
                && !d.isVehicle()
                && !d.isPassenger()
                && d.getTarget() == null
                && !d.isDragonSitting()
                && !d.isDragonSleeping()
                && !d.isDragonIncapacitated()
                && !d.isStunned()
                && !d.shouldStopMovingIndependently()
                && !d.isInWater()
                && (!d.isTame() || d.getCommand() == 0);
    }

    /**
     * A Flightmare wants glowing food while its charge is below 50, even at full health and even
     * if that food is not otherwise edible. Other food must be edible, and the dragon must be hurt
     * or due a snack.
     */
    private boolean wants(ItemStack stack) {
        if (stack.isEmpty())
            return false;
        if (dragon instanceof Flightmare fm && Flightmare.glowFor(stack) > 0 && fm.getGlowCharge() < 50)
            return true;
        if (!dragon.isFoodEdibleToDragon(stack))
            return false;
        return dragon.getHealth() < dragon.getMaxHealth() || snackTime();
    }

    /**
     * Starts the timer lazily on the first call, so this check also changes state.
     */
    private boolean snackTime() {
        long now = dragon.level().getGameTime();
        if (nextSnack < 0L)
            nextSnack = now + dragon.getRandom().nextInt(SNACK_MIN);
        return now >= nextSnack;
    }

    @Override
    public boolean canUse() {
        Level level = dragon.level();
        if (level.isClientSide)
            return false;
        if (level.getGameTime() < nextAllowed)
            return false;
        if (dragon.getRandom().nextInt(20) != 0)
            return false;
        if (!calm())
            return false;
        feeder = findFeeder();
        return feeder != null;
    }

    /**
     * Looks through block entities in the loaded chunks of a 3 by 3 chunk square around the
     * dragon. Keeps the nearest feeder whose eating centre is closer than 16 blocks (256 squared)
     * and that holds something wanted.
     */
    @Nullable
    private BlockPos findFeeder() {
        Level level = dragon.level();
        ChunkPos centre = dragon.chunkPosition();
        BlockPos best = null;
        double bestD = (double) SEARCH * SEARCH;
        for (int cx = centre.x - 1; cx <= centre.x + 1; cx++) {
            for (int cz = centre.z - 1; cz <= centre.z + 1; cz++) {
                if (!level.hasChunk(cx, cz))
                    continue;
                for (BlockEntity be : level.getChunk(cx, cz).getBlockEntities().values()) {
                    if (!(be instanceof DragonFeederBlockEntity f) || !f.anyMatch(this::wants))
                        continue;
                    double d = f.eatCentre().distanceToSqr(dragon.position());
                    if (d < bestD) {
                        bestD = d;
                        best = be.getBlockPos();
                    }
                }
            }
        }
        return best;
    }

    @Override
    public void start() {
        walkTicks = 0;
        if (feeder != null) {
            Vec3 c = centre();
            // The path target takes x and z from the eating centre but y from the feeder block.
            dragon.getNavigation().moveTo(c.x, feeder.getY(), c.z, 0.8);
        }
    }

    @Override
    public boolean canContinueToUse() {
        return feeder != null && calm() && walkTicks < MAX_WALK_TICKS;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        if (feeder == null)
            return;
        walkTicks++;
        Vec3 c = centre();
        dragon.getLookControl().setLookAt(c.x, c.y, c.z, 30.0F, 60.0F);
        double reach = dragon.getBbWidth() * 0.5 + 2.2;
        double dx = c.x - dragon.getX();
        double dz = c.z - dragon.getZ();
        // While the dragon is out of reach, a finished path means the feeder cannot be reached, so
        // walkTicks jumps to the cap to end the goal.
        if (dx * dx + dz * dz > reach * reach) {
            if (dragon.getNavigation().isDone())
                walkTicks = MAX_WALK_TICKS;
            return;
        }
        dragon.getNavigation().stop();
        dragon.getMoveControl().setWantedPosition(dragon.getX(), dragon.getY(), dragon.getZ(), 0);
        // The feeder is fetched again because it may have been removed; feeder is cleared either
        // way, so the goal ends after one item.
        if (dragon.level().getBlockEntity(feeder) instanceof DragonFeederBlockEntity f)
            eat(f.takeOne(this::wants));
        feeder = null;
    }

    private Vec3 centre() {
        // Falls back to the block centre when the feeder block entity is gone.
        return dragon.level().getBlockEntity(feeder) instanceof DragonFeederBlockEntity f
                ? f.eatCentre() : Vec3.atCenterOf(feeder);
    }

    private void eat(ItemStack food) {
        if (food.isEmpty())
            return;
        FoodProperties props = food.get(DataComponents.FOOD);
        // Heal is at least 3, or twice nutrition if that is larger: nutrition 1 gives 3 and
        // nutrition 4 gives 8. It is then capped at missing health.
        float heal = props != null ? Math.max(3f, props.nutrition() * 2f) : 3f;
        // Full health before healing means this meal was a snack, so the next snack is scheduled
        // 6000 to 11999 ticks later.
        if (dragon.getHealth() >= dragon.getMaxHealth())
            nextSnack = dragon.level().getGameTime() + SNACK_MIN + dragon.getRandom().nextInt(SNACK_MIN);
        dragon.heal(Math.min(heal, dragon.getMaxHealth() - dragon.getHealth()));
        if (dragon instanceof Flightmare fm)
            fm.addGlowFrom(food);
        dragon.playSound(SoundEvents.GENERIC_EAT, 1.0F, 1.0F);
        if (dragon.level() instanceof ServerLevel sl) {
            // Eight item crumb particles, one block above the centre of the dragon's block.
            Vec3 c = Vec3.atCenterOf(dragon.blockPosition()).add(0, 1, 0);
            sl.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, food),
                    c.x, c.y, c.z, 8, 0.4, 0.3, 0.4, 0.05);
        }
    }

    @Override
    public void stop() {
        dragon.getNavigation().stop();
        feeder = null;
        nextAllowed = dragon.level().getGameTime() + COOLDOWN;
    }
}
