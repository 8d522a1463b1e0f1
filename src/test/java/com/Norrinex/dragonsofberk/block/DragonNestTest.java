/*
 * Places small, medium and large dragon nests from their items and checks the cells, their PART
 * numbers and the block entity at part 0. It then breaks the far corner and expects the whole
 * square gone with exactly one nest item dropped. Further tests cover a blocked cell that makes
 * placement fail with nothing used, and a creative break that drops nothing. They also send the
 * sit message to a tamed Flightmare near a medium nest and wait for it to settle at the nest's
 * centre. Every test lays its own floor one block under the nest row.
 */
package com.Norrinex.dragonsofberk.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.flightmare.Flightmare;
import com.Norrinex.dragonsofberk.network.message.ClientMessageGuiDragonSit;
import com.Norrinex.dragonsofberk.registry.ModBlocks;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** A nest placed from its item fills its square; breaking any one cell takes the whole nest down. */
class DragonNestTest {

    @Test
    void placedNestFillsItsSquareAndFallsAsOne() {
        Launcher.World world = BlockTestSupport.world();
        ServerPlayer player = world.player();
        // Placement reads the player's facing, so yaw -90 (east) fixes which corner becomes part
        // 0.
        player.setYRot(-90.0F); // facing east: rows run along +x, columns along +z
        int x = 200;
        // Each nest is built 20 blocks further along x, so the squares never overlap.
        for (Block block : List.of(ModBlocks.DRAGON_NEST_SMALL.get(), ModBlocks.DRAGON_NEST_MEDIUM.get(), ModBlocks.DRAGON_NEST_LARGE.get())) {
            DragonNestBlock nest = (DragonNestBlock) block;
            int size = nest.size();
            ServerLevel level = world.level();
            BlockPos middle = new BlockPos(x, 11, 200);
            // The 7x7 floor covers the largest nest and the one-cell ring the emptiness checks
            // look at.
            for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) level.setBlockAndUpdate(middle.offset(dx, -1, dz), Blocks.DIRT.defaultBlockState());

            // Two items, so the one-used check sees a count of 1 rather than an empty stack.
            ItemStack item = new ItemStack(block.asItem(), 2);
            assertTrue(BlockTestSupport.use(player, middle.below(), Direction.UP, item).consumesAction());
            assertEquals(1, item.getCount(), "one nest item is used");
            // Cells run from -half to +half around the middle; a size 3 nest has half 1 and covers
            // -1..1.
            int half = size / 2;
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    BlockState cell = level.getBlockState(middle.offset(dx, 0, dz));
                    // Inside cells get PART (dx+half)*size+(dz+half): on a size 3 nest, dx=1 and
                    // dz=0 give 2*3+1 = 7.
                    boolean inside = Math.abs(dx) <= half && Math.abs(dz) <= half;
                    assertEquals(inside, cell.is(block), size + " at " + dx + "," + dz + ": " + cell);
                    // Row along facing (east), column to its right (south); part 0 is the north-west corner.
                    if (inside) assertEquals((dx + half) * size + (dz + half), cell.getValue(DragonNestBlock.PART));
                }
            }
            // The block entity is checked only at the north-west corner, part 0.
            assertTrue(level.getBlockEntity(middle.offset(-half, 0, -half)) instanceof DragonNestBlockEntity);

            // Breaking the far corner cell brings down every cell, and only one nest drops.
            player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            // The south-east corner is the cell furthest from part 0, the hardest case for taking
            // the whole nest down.
            assertTrue(player.gameMode.destroyBlock(middle.offset(half, 0, half)));
            for (int dx = -half; dx <= half; dx++) for (int dz = -half; dz <= half; dz++) {
                assertTrue(level.getBlockState(middle.offset(dx, 0, dz)).isAir(), size + " left a cell at " + dx + "," + dz);
            }
            // The radius 4 box around the middle covers every cell of the largest nest tested.
            List<ItemStack> drops = BlockTestSupport.takeDrops(level, middle, 4);
            assertEquals(1, BlockTestSupport.count(drops, block.asItem()), "drops: " + drops);
            // One stack in total, so nothing besides the single nest item was dropped.
            assertEquals(1, drops.size(), "drops: " + drops);
            x += 20;
        }
    }

    @Test
    void aTamedFlightmareSentToAMediumNestSettlesOnIt() {
        Launcher.World world = BlockTestSupport.world();
        ServerLevel level = world.level();
        BlockPos middle = new BlockPos(600, 11, 200);
        // A 33x33 grass floor, so the dragon spawned 8.5 blocks off on each axis is still on
        // ground.
        for (int dx = -16; dx <= 16; dx++) for (int dz = -16; dz <= 16; dz++) level.setBlockAndUpdate(middle.offset(dx, -1, dz), Blocks.GRASS_BLOCK.defaultBlockState());
        world.player().setYRot(-90.0F); // facing east: part 0, the origin, is the north-west corner
        BlockTestSupport.use(world.player(), middle.below(), Direction.UP, new ItemStack(ModBlocks.DRAGON_NEST_MEDIUM.get().asItem()));
        Flightmare dragon = ModEntities.FLIGHTMARE.get().create(level);
        dragon.moveTo(middle.getX() + 8.5, middle.getY(), middle.getZ() + 8.5, 0, 0);
        dragon.tame(world.player());
        level.addFreshEntity(dragon);

        // The owner's sit order, from the dragon's screen.
        PacketDistributor.sendToServer(new ClientMessageGuiDragonSit(dragon.getId(), true));
        // Ticks at most 600 times and stops as soon as the dragon sits.
        for (int i = 0; i < 600 && !dragon.isDragonSitting(); i++) world.tick(1);
        assertTrue(dragon.isDragonSitting(), "it sits");
        // A medium nest is 3x3, so its origin, part 0, is one block north and west of the middle.
        assertEquals(middle.offset(-1, 0, -1), dragon.getNestPos(), "on the nest");
        // Within 0.2 blocks of the middle column's centre, the nest's centre.
        assertTrue(Math.hypot(dragon.getX() - middle.getX() - 0.5, dragon.getZ() - middle.getZ() - 0.5) < 0.2, "at its centre: " + dragon.position());
        dragon.discard();
    }

    @Test
    void nestIsNotPlacedWhereACellIsTaken() {
        Launcher.World world = BlockTestSupport.world();
        ServerLevel level = world.level();
        BlockPos middle = new BlockPos(300, 11, 200);
        // The stone takes the south-east cell of the 3x3 square the medium nest needs.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) level.setBlockAndUpdate(middle.offset(dx, -1, dz), Blocks.DIRT.defaultBlockState());
        level.setBlockAndUpdate(middle.offset(1, 0, 1), Blocks.STONE.defaultBlockState());

        ItemStack item = new ItemStack(ModBlocks.DRAGON_NEST_MEDIUM.get().asItem());
        // FAIL and a count still at 1 show the item is not used when any cell is taken.
        assertEquals(InteractionResult.FAIL, BlockTestSupport.use(world.player(), middle.below(), Direction.UP, item));
        assertEquals(1, item.getCount());
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            // All other cells stay air, so no part of the nest was placed.
            if (dx != 1 || dz != 1) assertTrue(level.getBlockState(middle.offset(dx, 0, dz)).isAir());
        }
    }

    @Test
    void creativeBreakOfAnyCellDropsNothing() {
        Launcher.World world = BlockTestSupport.world();
        ServerLevel level = world.level();
        ServerPlayer player = world.player();
        BlockPos middle = new BlockPos(400, 11, 300);
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) level.setBlockAndUpdate(middle.offset(dx, -1, dz), Blocks.DIRT.defaultBlockState());
        BlockTestSupport.use(player, middle.below(), Direction.UP, new ItemStack(ModBlocks.DRAGON_NEST_MEDIUM.get().asItem()));
        assertTrue(level.getBlockState(middle).is(ModBlocks.DRAGON_NEST_MEDIUM.get()));

        // instabuild is the creative building ability; the finally switches it off again even if
        // the break assertion fails.
        player.getAbilities().instabuild = true;
        try {
            player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            assertTrue(player.gameMode.destroyBlock(middle.offset(1, 0, 1)));
        } finally {
            player.getAbilities().instabuild = false;
        }
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) assertTrue(level.getBlockState(middle.offset(dx, 0, dz)).isAir());
        // The drop list is empty.
        assertEquals(List.of(), BlockTestSupport.takeDrops(level, middle, 4));
    }
}
