/*
 * Places a Berk brazier from its item onto a dirt block and checks every stacked cell, from part 0
 * up to BOWL, is the brazier with the matching PART and unlit. The bowl must give no block light.
 * One flint-and-steel strike on a pole cell then lights the whole column, costs the flint one
 * point of damage and brings the bowl to full light while the base stays dark. A second strike on
 * the lit brazier must leave the damage at 1.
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
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** A placed brazier lights, every cell of it, when lit with flint and steel; its bowl then gives light. */
class BerkBrazierTest {

    @Test
    void brazierLightsWhenLit() {
        Launcher.World world = BlockTestSupport.world();
        ServerLevel level = world.level();
        // The brazier is placed on the top face of this block, so its base cell is the block
        // above.
        BlockPos ground = new BlockPos(700, 9, 200);
        level.setBlockAndUpdate(ground, Blocks.DIRT.defaultBlockState());
        ItemStack item = new ItemStack(ModBlocks.BERK_BRAZIER.get().asItem());
        assertTrue(BlockTestSupport.use(world.player(), ground, Direction.UP, item).consumesAction());
        BlockPos base = ground.above();
        // BOWL is the top PART index, so cells run from base to base.above(BOWL) and the loops
        // below are inclusive.
        BlockPos bowl = base.above(BerkBrazierBlock.BOWL);
        for (int part = 0; part <= BerkBrazierBlock.BOWL; part++) {
            BlockState cell = level.getBlockState(base.above(part));
            assertTrue(cell.is(ModBlocks.BERK_BRAZIER.get()) && cell.getValue(BerkBrazierBlock.PART) == part, part + ": " + cell);
            assertFalse(cell.getValue(BerkBrazierBlock.LIT));
        }
        // Block light is 0 at the bowl before lighting, the baseline the lit check compares with.
        assertEquals(0, level.getBrightness(LightLayer.BLOCK, bowl));

        // Lit at a pole cell: the whole column lights, the flint and steel wears.
        ItemStack flint = new ItemStack(Items.FLINT_AND_STEEL);
        // Struck on part 2, not the bowl, to show that lighting any cell spreads to all of them.
        assertTrue(BlockTestSupport.use(world.player(), base.above(2), Direction.NORTH, flint).consumesAction());
        for (int part = 0; part <= BerkBrazierBlock.BOWL; part++) {
            assertTrue(level.getBlockState(base.above(part)).getValue(BerkBrazierBlock.LIT), "part " + part);
        }
        // Damage 1 shows exactly one use was charged for lighting the whole column.
        assertEquals(1, flint.getDamageValue());
        // 15 is the highest block light level, read at the bowl position.
        assertEquals(15, level.getBrightness(LightLayer.BLOCK, bowl));
        assertEquals(0, level.getBlockState(base).getLightEmission(), "only the bowl gives light");

        // Lit already: a second strike does nothing and costs nothing.
        BlockTestSupport.use(world.player(), base.above(2), Direction.NORTH, flint);
        // Still 1 after the second strike, so a lit brazier neither uses nor wears the tool.
        assertEquals(1, flint.getDamageValue());
    }
}
