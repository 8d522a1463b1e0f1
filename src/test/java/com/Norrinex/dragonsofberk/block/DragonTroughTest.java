/*
 * Checks the dragon trough's water level and glow. The first test fills an empty trough with a
 * water bucket, fast-forwards random ticks to show that time alone takes no water, then drinks it
 * dry one step at a time. The second test fills a large trough and places glowing algae beside it
 * and then removes it, checking the trough's glow flag and light emission each time.
 */
package com.Norrinex.dragonsofberk.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** A trough filled from a bucket keeps its water until drunk; beside glowing algae the water glows. */
class DragonTroughTest {

    @Test
    void troughHoldsWaterUntilDrunk() {
        // Each test gets its world from the shared support helper and picks its own x coordinate,
        // so troughs from different tests never share a position.
        Launcher.World world = BlockTestSupport.world();
        ServerLevel level = world.level();
        BlockPos pos = new BlockPos(500, 10, 200);
        level.setBlockAndUpdate(pos, ModBlocks.DRAGON_TROUGH.get().defaultBlockState());
        // A freshly placed trough starts dry, so drink must report false before any water is
        // added.
        assertFalse(DragonTroughBlock.hasWater(level.getBlockState(pos)));
        assertFalse(DragonTroughBlock.drink(level, pos), "nothing to drink from an empty trough");

        ItemStack bucket = new ItemStack(Items.WATER_BUCKET);
        // Using the water bucket on the trough's top face must consume the action; the next line
        // checks that the held item became an empty bucket.
        assertTrue(BlockTestSupport.use(world.player(), pos, Direction.UP, bucket).consumesAction());
        assertTrue(world.player().getMainHandItem().is(Items.BUCKET), "the bucket is emptied");
        // One bucket fills the trough straight to MAX_WATER, not one level at a time.
        assertEquals(DragonTroughBlock.MAX_WATER, level.getBlockState(pos).getValue(DragonTroughBlock.WATER));

        // Time alone takes no water, even with blocks ticking fast.
        level.getGameRules().getRule(GameRules.RULE_RANDOMTICKING).set(4096, world.server());
        // With random ticking raised to 4096, 200 ticks give the trough many random ticks, so a
        // water level still at MAX_WATER shows random ticks never drain it.
        world.tick(200);
        // Sets the rule back to 3, the game's usual random tick speed, so later tests are not run
        // with fast ticking.
        level.getGameRules().getRule(GameRules.RULE_RANDOMTICKING).set(3, world.server());
        assertEquals(DragonTroughBlock.MAX_WATER, level.getBlockState(pos).getValue(DragonTroughBlock.WATER));

        // Each drink removes exactly one level. From MAX_WATER, the loop's MAX_WATER drinks each
        // find water first, and after the last one the trough is dry.
        for (int i = 0; i < DragonTroughBlock.MAX_WATER; i++) {
            assertTrue(DragonTroughBlock.hasWater(level.getBlockState(pos)));
            DragonTroughBlock.drink(level, pos);
        }
        assertFalse(DragonTroughBlock.hasWater(level.getBlockState(pos)));
        // Drinking from the dry trough must again return false, with no level taken below empty.
        assertFalse(DragonTroughBlock.drink(level, pos));
    }

    @Test
    void waterGlowsBesideGlowingAlgae() {
        Launcher.World world = BlockTestSupport.world();
        ServerLevel level = world.level();
        BlockPos pos = new BlockPos(520, 10, 200);
        BlockPos algae = pos.east();
        // Puts dirt under the spot where the algae will later stand, before the trough is filled.
        level.setBlockAndUpdate(algae.below(), Blocks.DIRT.defaultBlockState());
        level.setBlockAndUpdate(pos, ModBlocks.DRAGON_TROUGH_LARGE.get().defaultBlockState());
        BlockTestSupport.use(world.player(), pos, Direction.UP, new ItemStack(Items.WATER_BUCKET));
        // Filling the trough with no algae next to it leaves GLOWING false.
        assertFalse(level.getBlockState(pos).getValue(DragonTroughBlock.GLOWING));

        // Placing the algae with setBlockAndUpdate sends a neighbour update to the trough, and
        // that update must turn GLOWING on without any ticks passing.
        level.setBlockAndUpdate(algae, ModBlocks.GLOWING_ALGAE.get().defaultBlockState());
        BlockState trough = level.getBlockState(pos);
        assertTrue(trough.getValue(DragonTroughBlock.GLOWING), "algae placed beside it lights the water");
        // A glowing trough gives light level 9, and the last assertion expects 0 once the glow has
        // gone.
        assertEquals(9, trough.getLightEmission());
        // Drinking here returns true, which shows glowing water can still be drunk.
        assertTrue(DragonTroughBlock.drink(level, pos), "the water drunk was glowing");

        // Replacing the algae with air must clear the glow through the same neighbour update.
        level.setBlockAndUpdate(algae, Blocks.AIR.defaultBlockState());
        assertFalse(level.getBlockState(pos).getValue(DragonTroughBlock.GLOWING), "without algae the glow goes");
        assertEquals(0, level.getBlockState(pos).getLightEmission());
    }
}
