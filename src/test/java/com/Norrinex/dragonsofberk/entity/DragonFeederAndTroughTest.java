/*
 * Sets up a tamed, wandering Stormcutter with a seeded random and tests two of its needs. When
 * hurt, it heals by eating salmon from a feeder 8 blocks south. When it drinks, it picks a full
 * trough 10 blocks east over a pool 3 blocks west, and the trough loses one water level. tickNear
 * drives both tests: it ticks until the condition holds, and every 100 ticks it pulls the dragon
 * back to the centre if it has strolled too far from the target.
 */
package com.Norrinex.dragonsofberk.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.block.DragonFeederBlockEntity;
import com.Norrinex.dragonsofberk.block.DragonTroughBlock;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.registry.ModBlocks;
import com.Norrinex.dragonsofberk.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.Test;

/** A tamed dragon left to wander eats from a feeder when hurt, and drinks from a trough before other water. */
class DragonFeederAndTroughTest {

    private static ADragonBase wanderingTamedStormcutter(DragonArena arena) {
        arena.level.setDayTime(1000);
        ADragonBase dragon = arena.spawn(ModEntities.STORMCUTTER.get(), arena.centre);
        dragon.getRandom().setSeed(0); // its own rolls, whatever ran before in this JVM
        // The owner stands 20 blocks east, beyond the trough that the second test puts 10 blocks
        // east.
        dragon.tameWithName(arena.survivor(arena.centre.east(20)));
        dragon.setIsDragonWandering(true);
        return dragon;
    }

    /** Ticks until {@code done}, bringing a dragon that strolled out of the search range of {@code spot} back to {@code home}. */
    private static boolean tickNear(DragonArena arena, ADragonBase dragon, BlockPos spot, BlockPos home, int max, BooleanSupplier done) {
        for (int i = 0; i < max; i++) {
            if (done.getAsBoolean()) return true;
            // Checks only at i = 0, 100, 200 and so on, and compares squared distances. Since 14 *
            // 14 = 196, a dragon more than 14 blocks from the spot's bottom centre is moved back
            // to home.
            if (i % 100 == 0 && dragon.distanceToSqr(spot.getBottomCenter()) > 14 * 14) dragon.moveTo(home.getBottomCenter());
            arena.tick(1);
        }
        // A last check after the final tick, so a condition that holds after tick max still
        // counts.
        return done.getAsBoolean();
    }

    @Test
    void aHurtDragonEatsFromAFeederNearby() {
        DragonArena arena = new DragonArena();
        ADragonBase dragon = wanderingTamedStormcutter(arena);
        BlockPos at = arena.centre.south(8);
        arena.level.setBlock(at, ModBlocks.DRAGON_FEEDER.get().defaultBlockState(), 3);
        DragonFeederBlockEntity feeder = (DragonFeederBlockEntity) arena.level.getBlockEntity(at);
        // insert returns how many items it took in, and all 4 salmon must go in.
        assertEquals(4, feeder.insert(new ItemStack(Items.SALMON, 4)), "the feeder takes the fish");

        // Health is set 20 below the maximum. The loop stops at the first rise above that value,
        // and the feeder count below checks that fish were actually taken.
        float hurt = dragon.getMaxHealth() - 20;
        dragon.setHealth(hurt);
        assertTrue(tickNear(arena, dragon, at, arena.centre, 3000, () -> dragon.getHealth() > hurt), "hurt, it goes to the feeder and eats");
        assertTrue(feeder.contents().stream().mapToInt(ItemStack::getCount).sum() < 4, "one fish fewer in the feeder");
        dragon.discard();
    }

    @Test
    void aThirstyDragonDrinksFromATroughBeforeNearerWater() {
        DragonArena arena = new DragonArena();
        ADragonBase dragon = wanderingTamedStormcutter(arena);
        // The pool is one block down and three blocks west of the dragon, so it is nearer than the
        // trough ten blocks east.
        BlockPos pool = dragon.blockPosition().west(3).below();
        arena.level.setBlock(pool, Blocks.WATER.defaultBlockState(), 3);
        BlockPos trough = dragon.blockPosition().east(10);
        // The trough starts at MAX_WATER, so one drink should leave it at MAX_WATER - 1.
        arena.level.setBlock(trough, ModBlocks.DRAGON_TROUGH.get().defaultBlockState().setValue(DragonTroughBlock.WATER, DragonTroughBlock.MAX_WATER), 3);

        assertTrue(tickNear(arena, dragon, trough, arena.centre, 8000, dragon::isDrinking), "it goes to drink");
        assertTrue(dragon.isDrinkingRaised(), "from the trough (the raised pose), though the pool is nearer");
        assertTrue(dragon.distanceToSqr(trough.getBottomCenter()) < dragon.distanceToSqr(pool.getBottomCenter()));
        // Waits up to 200 ticks for the drink to end before reading the trough's water level.
        for (int i = 0; i < 200 && dragon.isDrinking(); i++) arena.tick(1);
        assertEquals(DragonTroughBlock.MAX_WATER - 1, arena.level.getBlockState(trough).getValue(DragonTroughBlock.WATER), "the drink took a level of water");
        dragon.discard();
    }
}
