/*
 * Now and then sends a calm, grounded dragon to drink. canUse rolls a chance and calls findWater,
 * which picks a water block and a standable bank beside it, and it prefers any filled trough over
 * natural water. start paths to the bank, and tick walks until the dragon is within reach of the
 * water. It then counts down a 100-tick drink and emits ripple particles on the ticks chosen by
 * isDip. When the countdown ends the dragon is told whether the water glowed, water is cleared so
 * the goal ends, and stop sets a long randomized cooldown.
 */
package com.Norrinex.dragonsofberk.entity.AI.goal;

import com.Norrinex.dragonsofberk.block.DragonTroughBlock;
import com.Norrinex.dragonsofberk.block.GlowingWater;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.registry.ModParticles;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class DragonDrinkGoal extends Goal {
    /**
     * Horizontal radius of the first scan, which checks both troughs and natural water.
     */
    private static final int SEARCH_XZ = 20;

    /**
     * Wider horizontal radius, used only for a second, trough-only scan when the first scan finds
     * no trough.
     */
    private static final int TROUGH_XZ = 32;
    private static final int SEARCH_Y = 3;
    public static final int DRINK_TICKS = 100;
    private static final int MAX_WALK_TICKS = 300;
    /**
     * 3600 ticks; stop adds a random extra of up to the same amount, so the gap is 3600 to 7199
     * ticks.
     */
    private static final int COOLDOWN = 60 * 60;
    /**
     * canUse passes its chance check with a 1 in 150 chance per call.
     */
    private static final int START_ONE_IN = 150;

    private final ADragonBase dragon;

    @Nullable
    private BlockPos water;
    @Nullable
    private BlockPos bank;
    /**
     * Counts only walking ticks; reaching MAX_WALK_TICKS ends the goal.
     */
    private int walkTicks;
    /**
     * Remaining drink ticks: zero means the dragon is still walking, a positive value means it is
     * drinking.
     */
    private int drinkLeft;
    /**
     * Game time before which canUse refuses; it starts at zero, so the first attempt is not
     * delayed.
     */
    private long nextAllowed;

    public DragonDrinkGoal(ADragonBase dragon) {
        this.dragon = dragon;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * True when the dragon is on the ground, free, idle and has no target; a tamed dragon also
     * needs command 0. Checked both to start the goal and to keep it running.
     */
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

    @Override
    public boolean canUse() {
        Level level = dragon.level();
        // Only the server searches and drives this goal.
        if (level.isClientSide)
            return false;
        if (level.getGameTime() < nextAllowed)
            return false;
        // The cheap time and chance checks run before the block scan, so the costly search happens
        // rarely.
        if (dragon.getRandom().nextInt(START_ONE_IN) != 0)
            return false;
        if (!calm())
            return false;
        return findWater();
    }

    /**
     * Scans a box 41 blocks wide, from 3 below to 1 above the dragon, and ranks candidates by
     * squared distance from the dragon to the bank, not to the water. Stores the winner in water
     * and bank and returns whether anything was found.
     */
    private boolean findWater() {
        Level level = dragon.level();
        BlockPos origin = dragon.blockPosition();
        double best = Double.MAX_VALUE;
        BlockPos bestWater = null;
        BlockPos bestBank = null;
        BlockPos bestTrough = null;
        BlockPos troughBank = null;
        double bestTroughD = Double.MAX_VALUE;
        for (BlockPos p : BlockPos.betweenClosed(origin.offset(-SEARCH_XZ, -SEARCH_Y, -SEARCH_XZ),
                origin.offset(SEARCH_XZ, 1, SEARCH_XZ))) {
            if (DragonTroughBlock.hasWater(level.getBlockState(p))) {
                // A trough: same stand selection; any trough found wins over natural water.
                for (Direction dir : Direction.Plane.HORIZONTAL) {
                    BlockPos side = p.relative(dir);
                    double d = side.distSqr(origin);
                    if (!isStandable(level, side) || d >= bestTroughD)
                        continue;
                    bestTroughD = d;
                    bestTrough = p.immutable();
                    troughBank = side.immutable();
                }
                continue;
            }
            if (!level.getFluidState(p).is(Fluids.WATER))
                continue;
            // Water with a block above it is skipped, so the dragon can always reach the surface.
            if (!level.getBlockState(p.above()).isAir())
                continue;
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockPos side = p.relative(dir);
                // A pool sunk in the ground: its bank is the ground beside it, one block up.
                if (!isStandable(level, side))
                    side = side.above();
                if (!isStandable(level, side))
                    continue;
                double d = side.distSqr(origin);
                if (d < best) {
                    best = d;
                    bestWater = p.immutable();
                    bestBank = side.immutable();
                }
            }
        }

        // No trough nearby: search a wider area for a trough with water.
        if (bestTrough == null) {
            // This wider box also contains the first one, but only troughs are checked in it.
            for (BlockPos p : BlockPos.betweenClosed(origin.offset(-TROUGH_XZ, -SEARCH_Y, -TROUGH_XZ),
                    origin.offset(TROUGH_XZ, 1, TROUGH_XZ))) {
                if (!DragonTroughBlock.hasWater(level.getBlockState(p))) continue;
                for (Direction dir : Direction.Plane.HORIZONTAL) {
                    BlockPos side = p.relative(dir);
                    double d = side.distSqr(origin);
                    if (!isStandable(level, side) || d >= bestTroughD) continue;
                    bestTroughD = d;
                    bestTrough = p.immutable();
                    troughBank = side.immutable();
                }
            }
        }
        // A trough from either scan replaces the natural water choice, whatever their distances.
        if (bestTrough != null) {
            bestWater = bestTrough;
            bestBank = troughBank;
        }
        water = bestWater;
        bank = bestBank;
        return bestWater != null;
    }

    /**
     * Ticks done is 100 minus left. A stride of 16 from 20 gives 20, 36, 52, 68 and 84; 52 falls
     * in the excluded 50 to 62 gap, and 38 is added separately. So dips happen at 20, 36, 38, 68
     * and 84; for example, left 64 gives done 36, a dip.
     */
    private static boolean isDip(int left) {
        int done = DRINK_TICKS - left;
        if (done == 38)
            return true;
        return done >= 20 && done <= 88 && !(done >= 50 && done <= 62) && (done - 20) % 16 == 0;
    }

    /**
     * Spawns one ripple particle on the water surface, moved from the block centre toward the
     * dragon and given a small random jitter. Returns early when not on the server, with no water,
     * or when natural water is gone.
     */
    private void ripple() {
        if (!(dragon.level() instanceof ServerLevel server) || water == null)
            return;
        BlockState state = server.getBlockState(water);
        boolean trough = DragonTroughBlock.hasWater(state);
        double top;
        if (trough) {
            // Water surface taken from the trough's fill level.
            top = water.getY() + DragonTroughBlock.waterTop(state);
        } else {
            if (!server.getFluidState(water).is(Fluids.WATER))
                return;
            // The height of natural water comes from its fluid state, so a lower flowing level
            // puts the ripple lower.
            top = water.getY() + server.getFluidState(water).getHeight(server, water);
        }
        // Shift the emitter from the block centre toward the dragon.
        double cx = water.getX() + 0.5;
        double cz = water.getZ() + 0.5;
        double dx = dragon.getX() - cx;
        double dz = dragon.getZ() - cz;
        double len = Math.sqrt(dx * dx + dz * dz);
        // Troughs use a much smaller offset than natural water.
        double reach = trough ? 0.04 : 0.3;
        // Skips the offset when the dragon stands over the block centre, which avoids dividing by
        // a near-zero length.
        if (len > 1.0E-4) {
            cx += dx / len * reach;
            cz += dz / len * reach;
        }
        RandomSource rnd = dragon.getRandom();
        // The jitter spans plus or minus half this value: 0.02 for troughs, 0.05 for water.
        double jitter = trough ? 0.04 : 0.1;
        cx += (rnd.nextDouble() - 0.5) * jitter;
        cz += (rnd.nextDouble() - 0.5) * jitter;
        // With a count of zero, a single particle is sent and the offset values act as its motion,
        // scaled by speed 1.0; the first of them is 0.3 for troughs and 0.6 for water.
        server.sendParticles(ModParticles.DRINK_RIPPLE.get(), cx, top + 0.01, cz, 0,
                trough ? 0.3 : 0.6, 0, 0, 1.0);
    }

    /**
     * Standable means no fluid here, no collision shape here or in the block above, and a sturdy
     * top face on the block below, which gives two blocks of headroom.
     */
    private static boolean isStandable(Level level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        return level.getFluidState(pos).isEmpty()
                && level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                && level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty()
                && below.isFaceSturdy(level, pos.below(), Direction.UP);
    }

    @Override
    public void start() {
        walkTicks = 0;
        drinkLeft = 0;
        if (bank != null) {
            // The path ends at the bank's block centre at speed 0.8; tick judges arrival by
            // distance to the water, not by path completion.
            dragon.getNavigation().moveTo(bank.getX() + 0.5, bank.getY(), bank.getZ() + 0.5, 0.8);
        }
    }

    @Override
    public boolean canContinueToUse() {
        // tick sets water to null when drinking ends or the water vanishes, and this check then
        // ends the goal.
        if (water == null)
            return false;
        if (!calm())
            return false;
        // walkTicks stops growing while drinking, so the 300-tick cap limits only the approach.
        return walkTicks < MAX_WALK_TICKS;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        if (water == null)
            return;
        // Target for looking and for the reach check: the water block's centre raised by 0.4.
        Vec3 surface = Vec3.atCenterOf(water).add(0, 0.4, 0);

        // The water is rechecked only before drinking starts; once drinking has begun, losing the
        // water does not interrupt it.
        if (drinkLeft == 0) {
            if (!dragon.level().getFluidState(water).is(Fluids.WATER)
                    && !DragonTroughBlock.hasWater(dragon.level().getBlockState(water))) {
                water = null;
                return;
            }
        }

        if (drinkLeft > 0) {
            // Stopping navigation and setting a zero-speed wanted position at the dragon's own
            // spot keep it still for the whole drink.
            dragon.getNavigation().stop();

            dragon.getMoveControl().setWantedPosition(dragon.getX(), dragon.getY(), dragon.getZ(), 0);

            dragon.getLookControl().setLookAt(surface.x, surface.y, surface.z, 30.0F, 60.0F);
            drinkLeft--;

            // The remaining count is pushed to the dragon every tick and ends at zero.
            dragon.setDrinkTicks(drinkLeft);
            if (isDip(drinkLeft))
                ripple();
            if (drinkLeft == 0) {
                Level level = dragon.level();
                // A trough reports the glow itself; natural water is checked at the block.
                boolean glowing = DragonTroughBlock.hasWater(level.getBlockState(water))
                        ? DragonTroughBlock.drink(level, water)
                        : GlowingWater.isGlowing(level, water);
                // Clearing water afterwards makes canContinueToUse fail, so stop then applies the
                // cooldown.
                dragon.onDrank(glowing);
                water = null;
            }
            return;
        }

        walkTicks++;
        // Horizontal reach is half the hitbox width plus 2.2; for example, a dragon 3 blocks wide
        // drinks from within 3.7 blocks of the surface point.
        double reach = dragon.getBbWidth() * 0.5 + 2.2;
        double dx = surface.x - dragon.getX();
        double dz = surface.z - dragon.getZ();
        if (dx * dx + dz * dz <= reach * reach) {
            dragon.getNavigation().stop();
            drinkLeft = DRINK_TICKS;
            // Raised drinking pose only when drinking from a trough.
            dragon.setDrinkRaised(DragonTroughBlock.hasWater(dragon.level().getBlockState(water)));
            dragon.setDrinkTicks(DRINK_TICKS);
        } else if (dragon.getNavigation().isDone()) {
            walkTicks = MAX_WALK_TICKS;
        }
    }

    @Override
    public void stop() {
        dragon.setDrinkTicks(0);
        dragon.setDrinkRaised(false);
        dragon.getNavigation().stop();
        water = null;
        bank = null;
        // The cooldown applies whenever the goal stops, whether after drinking, an interruption or
        // a failed walk.
        nextAllowed = dragon.level().getGameTime() + COOLDOWN + dragon.getRandom().nextInt(COOLDOWN);
    }
}
