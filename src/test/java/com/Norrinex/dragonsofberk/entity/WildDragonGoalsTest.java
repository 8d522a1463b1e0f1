/*
 * Ticks wild dragons in a DragonArena and checks which goals run and where the dragons move. The
 * tests cover tracking a player hidden in leaves, resting, wandering, drinking, fleeing or
 * surrendering when hurt, staying put when downed, and dropping a target it cannot hurt. tickUntil
 * advances one tick at a time and polls a condition, so a check waits only as long as needed and a
 * stuck behaviour ends as a failed assertion at its cap. The day time is chosen from isNocturnal,
 * so each dragon is tested in its waking or resting hours.
 */
package com.Norrinex.dragonsofberk.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.AI.goal.DragonFleeAtLowHealthGoal;
import com.Norrinex.dragonsofberk.entity.AI.goal.DragonInvestigateScentGoal;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import java.util.EnumSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Pig;
import net.neoforged.neoforge.common.CommonHooks;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Wild dragons tick through their goals: wander, rest, flee at low health, drink. */
class WildDragonGoalsTest {
    /**
     * A pig type built directly with the builder, sized 0.9 by 0.9, to serve as the target in the
     * last test.
     */
    static final EntityType<Pig> PIG = EntityType.Builder.of(Pig::new, MobCategory.CREATURE).sized(0.9F, 0.9F).build("pig");

    static {
        CommonHooks.attributesForCreation().put(PIG, Animal.createMobAttributes().build()); // as the host registers the pig's
    }

    /**
     * Maps the parameter names to entity types. Any name other than the first two, flightmare
     * included, gives the Flightmare.
     */
    private static EntityType<? extends ADragonBase> type(String name) {
        return switch (name) {
            case "stormcutter" -> ModEntities.STORMCUTTER.get();
            case "deathgripper" -> ModEntities.DEATHGRIPPER.get();
            default -> ModEntities.FLIGHTMARE.get();
        };
    }

    /**
     * Returns true as soon as done holds after a tick, and false after max ticks without it. done
     * is checked only after each tick, never before the first.
     */
    private static boolean tickUntil(DragonArena arena, int max, BooleanSupplier done) {
        for (int i = 0; i < max; i++) {
            arena.tick(1);
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    @Test
    void aWildDeathgripperTracksAPlayerHiddenInLeaves() {
        DragonArena arena = new DragonArena();
        ADragonBase dragon = arena.spawn(ModEntities.DEATHGRIPPER.get(), arena.centre);
        // Set from isNocturnal: 18000 for a nocturnal dragon, 1000 otherwise, so it is awake.
        arena.level.setDayTime(dragon.isNocturnal() ? 18000 : 1000);
        BlockPos hide = arena.centre.offset(16, 0, 0);
        // A shell of leaves around the player: no line of sight, but leaves only in between.
        for (BlockPos p : BlockPos.betweenClosed(hide.offset(-1, 0, -1), hide.offset(1, 2, 1)))
            if (p.getX() != hide.getX() || p.getZ() != hide.getZ() || p.getY() == hide.getY() + 2)
                arena.level.setBlock(p, Blocks.OAK_LEAVES.defaultBlockState(), 3);
        // Every block of the 3x3x3 box around hide is leaves except the player's own column at y
        // and y+1. The block above his head, at y+2, is leaves too, closing the shell.
        ServerPlayer player = arena.survivor(hide);
        // Checked before any tick, so the tracking that follows cannot come from sight.
        assertFalse(dragon.hasLineOfSight(player));
        assertTrue(tickUntil(arena, 40, () -> dragon.goalSelector.getRunningGoals()
                .anyMatch(g -> g.getGoal() instanceof DragonInvestigateScentGoal)), "the scent goal starts");
        double before = dragon.distanceTo(player);
        // It starts about 16 blocks away and must get within 9 inside 60 ticks.
        assertTrue(tickUntil(arena, 60, () -> dragon.distanceTo(player) < 9), "it closes in from " + before);
        Set<Direction> sides = EnumSet.noneOf(Direction.class);
        // For 150 ticks it must stay within 9 blocks every tick. Meanwhile the side of the player
        // it stands on is collected from the dragon-minus-player offset; all four sides means it
        // went right round him.
        for (int i = 0; i < 150; i++, arena.tick(1)) {
            assertTrue(dragon.distanceTo(player) < 9, "it keeps close: " + dragon.distanceTo(player));
            sides.add(Direction.getNearest(dragon.getX() - player.getX(), 0, dragon.getZ() - player.getZ()));
        }
        assertEquals(4, sides.size(), "and circles him: " + sides);
        dragon.discard();
    }

    @ParameterizedTest
    @ValueSource(strings = {"stormcutter", "deathgripper", "flightmare"})
    void wandersRestsFleesAndDrinks(String name) {
        DragonArena arena = new DragonArena();
        ADragonBase dragon = arena.spawn(type(name), arena.centre);
        dragon.getRandom().setSeed(0); // its own rolls, whatever ran before in this JVM
        // Near enough to keep it active; creative: seen, but never provoking.
        arena.survivor(arena.centre.east(24)).getAbilities().instabuild = true;
        // Waking and resting times swap for a nocturnal dragon: 18000 and 1000 for it, 1000 and
        // 18000 for others.
        long awake = dragon.isNocturnal() ? 18000 : 1000, asleep = dragon.isNocturnal() ? 1000 : 18000;

        arena.level.setDayTime(asleep);
        // Within 40 ticks of its resting hours it must be sitting.
        assertTrue(tickUntil(arena, 40, dragon::isDragonSitting), name + " rests in its resting hours");

        arena.level.setDayTime(awake);
        // Wandering shows as moving more than 4 blocks from the bottom centre of its spawn block
        // within 2000 ticks. The pool grid that follows spans -84 to 84 in steps of 12, which
        // makes 15 by 15 = 225 pools.
        assertTrue(tickUntil(arena, 2000, () -> dragon.position().distanceTo(arena.centre.getBottomCenter()) > 4.0),
                name + " wanders when awake");

        // Pools sunk in the floor every 12 blocks, so one is in reach wherever it lands (flyers spend long spells aloft).
        for (int x = -84; x <= 84; x += 12)
            for (int z = -84; z <= 84; z += 12)
                arena.level.setBlock(arena.centre.offset(x, -1, z), Blocks.WATER.defaultBlockState(), 3);
        // The clock is held in its waking hours, or a long search would end in its sleep.
        assertTrue(tickUntil(arena, 20000, () -> {
            arena.level.setDayTime(awake);
            return dragon.isDrinking();
        }), name + " walks to a pool and drinks");

        // The arena world's own player is the attacker. He is moved 6 blocks east of the dragon at
        // y 64.
        var player = arena.world.player();
        player.moveTo(dragon.getX() + 6, 64, dragon.getZ(), 0, 0);
        // The distance before the hit is the baseline: getting away means ending more than 3
        // blocks farther than this.
        double before = dragon.distanceTo(player);
        // Dragons that can flee take three quarters of their maximum health as damage; the others
        // take all of it and go down the surrender path.
        if (dragon.canFleeAtLowHealth()) {
            // For example, a dragon with 100 maximum health is dealt 75.
            dragon.hurt(arena.level.damageSources().playerAttack(player), dragon.getMaxHealth() * 0.75F);
            assertTrue(tickUntil(arena, 10, () -> dragon.goalSelector.getRunningGoals()
                    .anyMatch(g -> g.getGoal() instanceof DragonFleeAtLowHealthGoal)), name + " flees at low health");
        } else {
            // The Deathgripper surrenders instead; left untamed, it gets up and runs.
            dragon.hurt(arena.level.damageSources().playerAttack(player), dragon.getMaxHealth());
            arena.tick(2);
            assertTrue(dragon.isDragonIncapacitated(), name + " surrenders at low health");
            // Up to 2600 ticks pass without anyone taming it before it must be retreating.
            assertTrue(tickUntil(arena, 2600, dragon::isRetreatingAfterSurrender), name + " runs when not tamed in time");
        }
        // Up to 120 ticks, stopping once it is more than 3 blocks farther than before.
        for (int i = 0; i < 120 && dragon.distanceTo(player) <= before + 3; i++) arena.tick(1);
        assertTrue(dragon.distanceTo(player) > before + 3, name + " gets away from its attacker: " + dragon.distanceTo(player));
        dragon.discard();
    }

    @Test
    void aDownedWildDragonStaysWhereItFell() {
        DragonArena arena = new DragonArena();
        ADragonBase dragon = arena.spawn(ModEntities.STORMCUTTER.get(), arena.centre);
        var player = arena.survivor(arena.centre.offset(6, 0, 0));
        // A player attack worth 0.85 of its maximum health must bring it down within 5 ticks.
        dragon.hurt(arena.level.damageSources().playerAttack(player), dragon.getMaxHealth() * 0.85F);
        arena.tick(5);
        assertTrue(dragon.isDragonIncapacitated(), "brought down");
        Vec3 fell = dragon.position();
        // For the next 100 ticks it must stay within a block of where it fell.
        arena.tick(100);
        assertTrue(dragon.position().distanceTo(fell) < 1.0, "it stays where it fell: " + dragon.position().distanceTo(fell));
    }

    @Test
    void aWildDragonGivesUpATargetItCannotHurtAndIgnoresItForAWhile() {
        DragonArena arena = new DragonArena();
        ADragonBase dragon = arena.spawn(ModEntities.GRONCKLE.get(), arena.centre);
        dragon.getRandom().setSeed(0); // its own rolls, whatever ran before in this JVM
        arena.level.setDayTime(dragon.isNocturnal() ? 18000 : 1000); // awake, not resting
        Pig pig = PIG.create(arena.level);
        pig.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 20000, 4)); // no blow takes its health
        // The pig stands 5.5 blocks east of the centre's x, at z 0.5.
        pig.moveTo(arena.centre.getX() + 5.5, 64, 0.5, 0, 0);
        arena.level.addFreshEntity(pig);
        arena.tick(2);
        // One point of damage credited to the pig must make it the dragon's target.
        dragon.hurt(arena.level.damageSources().mobAttack(pig), 1.0F);
        arena.tick(2);
        assertTrue(dragon.getTarget() == pig, "it turns on the pig that hit it");
        // Both spans are read from the target config, so the test follows whatever values the
        // config holds.
        int giveUp = ModConfigs.targetConfig.giveUpTicks.get(), refusal = ModConfigs.targetConfig.refusalTicks.get();
        // held starts at 2 for the two ticks already run since the hit.
        int held = 2;
        // Counts the ticks the pig stays targeted. The loop ends at most at giveUp + 1, so a
        // dragon that never gives up still stops it.
        while (dragon.getTarget() == pig && held <= giveUp) { arena.tick(1); held++; }
        assertTrue(held >= giveUp && dragon.getTarget() == null, "it gives up after " + giveUp + " ticks: " + held);
        // Ticks to 100 short of the refusal span: a hit now is ignored. After 100 more ticks the
        // span has passed, and a hit brings the target back.
        arena.tick(refusal - 100);
        dragon.hurt(arena.level.damageSources().mobAttack(pig), 1.0F);
        arena.tick(2);
        assertTrue(dragon.getTarget() == null, "and ignores it for " + refusal + " ticks");
        arena.tick(100);
        dragon.hurt(arena.level.damageSources().mobAttack(pig), 1.0F);
        arena.tick(2);
        assertTrue(dragon.getTarget() == pig, "then takes it on again");
    }
}
