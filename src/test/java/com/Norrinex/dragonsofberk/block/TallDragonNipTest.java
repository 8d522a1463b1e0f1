/*
 * Checks the tall dragon nip and its bush. Using the tall plant by hand pops two or three dragon
 * nip and turns it into an age-1 bush. Breaking it from the top drops one nip in survival and
 * nothing in creative. Dragon nip used on grass plants a bush, which grows into the tall plant
 * under fast random ticking. Each test places soil and plants at its own x coordinates and reads
 * the drops with the support helper.
 */
package com.Norrinex.dragonsofberk.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.registry.ModBlocks;
import com.Norrinex.dragonsofberk.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Used by hand, the tall dragon nip pops 2 or 3 dragon nip and is left as a young bush. */
class TallDragonNipTest {

    @Test
    void usedTallNipPopsNipAndLeavesABush() {
        Launcher.World world = BlockTestSupport.world();
        ServerLevel level = world.level();
        // Both halves, several plants: each pops 2 or 3, and over the lot both counts turn up.
        boolean two = false;
        boolean three = false;
        for (int i = 0; i < 16; i++) {
            // Plants are spaced three blocks apart along x, so each plant's drops can be collected
            // on their own.
            BlockPos lower = new BlockPos(600 + 3 * i, 10, 200);
            level.setBlockAndUpdate(lower.below(), Blocks.GRASS_BLOCK.defaultBlockState());
            DoublePlantBlock.placeAt(level, ModBlocks.TALL_DRAGON_NIP.get().defaultBlockState(), lower, Block.UPDATE_ALL);
            // Even iterations use the lower half and odd ones the upper half, so both halves are
            // shown to trigger the same pop.
            BlockPos clicked = i % 2 == 0 ? lower : lower.above();
            assertTrue(BlockTestSupport.use(world.player(), clicked, Direction.NORTH, ItemStack.EMPTY).consumesAction());

            List<ItemStack> drops = BlockTestSupport.takeDrops(level, lower, 2);
            int nip = BlockTestSupport.count(drops, ModItems.DRAGON_NIP.get());
            assertTrue(nip == 2 || nip == 3, "popped " + drops);
            // The total count of all dropped stacks must equal the nip count, which rules out any
            // other item among the drops.
            assertEquals(nip, drops.stream().mapToInt(ItemStack::getCount).sum(), "only dragon nip: " + drops);
            two |= nip == 2;
            three |= nip == 3;
            BlockState bush = level.getBlockState(lower);
            assertTrue(bush.is(ModBlocks.DRAGON_NIP_BUSH.get()), "left " + bush);
            // The bush left behind is at age 1, and the next line checks that the upper half was
            // removed so no half plant is left standing.
            assertEquals(1, bush.getValue(DragonNipBushBlock.AGE));
            assertTrue(level.getBlockState(lower.above()).isAir());
        }
        assertTrue(two && three, "counts seen: 2=" + two + " 3=" + three);
    }

    @Test
    void brokenFromItsTopTallNipDropsItsNipInSurvivalAndNothingInCreative() {
        Launcher.World world = BlockTestSupport.world();
        ServerLevel level = world.level();
        for (boolean creative : new boolean[] {false, true}) {
            // The survival run uses x 800 and the creative run x 803, so the two plants do not
            // overlap.
            BlockPos lower = new BlockPos(800 + (creative ? 3 : 0), 10, 200);
            level.setBlockAndUpdate(lower.below(), Blocks.GRASS_BLOCK.defaultBlockState());
            DoublePlantBlock.placeAt(level, ModBlocks.TALL_DRAGON_NIP.get().defaultBlockState(), lower, Block.UPDATE_ALL);
            // instabuild is the player's creative ability flag. It is set for each run and put
            // back to false after the loop, so later tests play in survival.
            world.player().getAbilities().instabuild = creative;
            world.player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            // Only the upper half is broken, and the next assertion checks that the lower half
            // went with it.
            assertTrue(world.player().gameMode.destroyBlock(lower.above()));
            assertTrue(level.getBlockState(lower).isAir(), "both halves go");
            // Survival drops exactly one nip from the broken plant and creative drops none.
            assertEquals(creative ? 0 : 1, BlockTestSupport.count(BlockTestSupport.takeDrops(level, lower, 2), ModItems.DRAGON_NIP.get()),
                    creative ? "creative" : "survival");
        }
        world.player().getAbilities().instabuild = false;
    }

    @Test
    void dragonNipPlantsABushThatGrowsIntoNip() {
        Launcher.World world = BlockTestSupport.world();
        ServerLevel level = world.level();
        BlockPos soil = new BlockPos(700, 10, 200);
        BlockPos plant = soil.above();
        level.setBlockAndUpdate(soil, Blocks.GRASS_BLOCK.defaultBlockState());
        // Used on the grass, dragon nip plants a young bush there, as sweet berries do.
        assertTrue(BlockTestSupport.use(world.player(), soil, Direction.UP, new ItemStack(ModItems.DRAGON_NIP.get(), 2)).consumesAction());
        assertEquals(1, world.player().getMainHandItem().getCount());
        assertEquals(ModBlocks.DRAGON_NIP_BUSH.get().defaultBlockState(), level.getBlockState(plant));

        // With every block ticked randomly each tick, the bush grows through its ages into the tall plant.
        GameRules.IntegerValue speed = level.getGameRules().getRule(GameRules.RULE_RANDOMTICKING);
        int before = speed.get();
        // Saves the current random tick speed in before and sets it to 4096, so that 200 ticks
        // take the bush through all its ages. The old value is restored right after.
        speed.set(4096, null);
        world.tick(200);
        speed.set(before, null);
        assertTrue(level.getBlockState(plant).is(ModBlocks.TALL_DRAGON_NIP.get()), "grown to " + level.getBlockState(plant));
        assertTrue(BlockTestSupport.use(world.player(), plant, Direction.NORTH, ItemStack.EMPTY).consumesAction());
        // Using the grown plant pops at least two nip, which matches the lower end of the 2–3
        // range in the first test.
        assertTrue(BlockTestSupport.count(BlockTestSupport.takeDrops(level, plant, 2), ModItems.DRAGON_NIP.get()) >= 2);
    }
}
