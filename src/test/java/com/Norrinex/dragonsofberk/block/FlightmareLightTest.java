/*
 * Checks the light block that a glowing Flightmare places. The first test charges her fully, then
 * to half, then empties her, and after a few ticks each time reads the LEVEL of the light she
 * placed and the block light at that spot. The second test turns her AI off, moves her by hand,
 * and counts the light blocks in a box around her floor to show that she keeps one light at a time
 * and that none is left after her death.
 */
package com.Norrinex.dragonsofberk.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.flightmare.Flightmare;
import com.Norrinex.dragonsofberk.registry.ModBlocks;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The light a glowing Flightmare places carries her light level and gives exactly that light. */
class FlightmareLightTest {

    @Test
    void placedLightGivesItsLevel() {
        Launcher.World world = BlockTestSupport.world();
        ServerLevel level = world.level();
        BlockPos floor = new BlockPos(800, 9, 200);
        // Lays a 7 by 7 stone floor at y 9 so she has ground to stand on at y 10.
        for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) level.setBlockAndUpdate(floor.offset(dx, 0, dz), Blocks.STONE.defaultBlockState());
        Flightmare flightmare = ModEntities.FLIGHTMARE.get().create(level);
        assertNotNull(flightmare);
        flightmare.moveTo(floor.getX() + 0.5, floor.getY() + 1, floor.getZ() + 0.5, 0.0F, 0.0F);
        level.addFreshEntity(flightmare);
        // A full charge, followed by eight ticks, is enough for her to place her first light.
        flightmare.modifySecondaryFuel(Flightmare.MAX_GLOW_CHARGE);
        world.tick(8);

        BlockPos lightPos = flightmare.getLightPos();
        assertNotNull(lightPos, "a fully charged Flightmare places a light");
        BlockState light = level.getBlockState(lightPos);
        assertTrue(light.is(ModBlocks.FLIGHTMARE_LIGHT.get()), light.toString());
        // At full charge both the block's LEVEL property and the block light measured at that spot
        // read 15, so the property is the light the block actually gives.
        assertEquals(15, light.getValue(FlightmareLightBlock.LEVEL));
        assertEquals(15, level.getBrightness(LightLayer.BLOCK, lightPos));

        // Half charge: the light is placed again at level 10, and gives 10.
        flightmare.modifySecondaryFuel(-Flightmare.MAX_GLOW_CHARGE / 2);
        world.tick(8);
        lightPos = flightmare.getLightPos();
        assertNotNull(lightPos);
        assertEquals(10, level.getBlockState(lightPos).getValue(FlightmareLightBlock.LEVEL));
        assertEquals(10, level.getBrightness(LightLayer.BLOCK, lightPos));

        // Spent: no light is placed and the old one is cleared.
        flightmare.modifySecondaryFuel(-Flightmare.MAX_GLOW_CHARGE);
        // After 12 ticks getLightPos must be null. lightPos still holds the half-charge position,
        // so the next assertion checks that the old light was removed and its spot is dark.
        world.tick(12);
        assertNull(flightmare.getLightPos());
        assertEquals(0, level.getBrightness(LightLayer.BLOCK, lightPos));
        flightmare.discard();
    }

    /**
     * Counts light blocks in a box from x and z -6 to +6 and y -2 to +4 around the given position,
     * which is 13 × 7 × 13 = 1183 blocks. This covers her starting spot and the spot three blocks
     * east.
     */
    private static int lights(ServerLevel level, BlockPos around) {
        int n = 0;
        for (BlockPos p : BlockPos.betweenClosed(around.offset(-6, -2, -6), around.offset(6, 4, 6)))
            if (level.getBlockState(p).is(ModBlocks.FLIGHTMARE_LIGHT.get())) n++;
        return n;
    }

    @Test
    void standingStillKeepsOneLightAndDeathLeavesNone() {
        Launcher.World world = BlockTestSupport.world();
        ServerLevel level = world.level();
        BlockPos floor = new BlockPos(900, 9, 200);
        // A 13 by 13 stone floor, larger than in the first test, so she can be moved three blocks
        // east and still stand on stone.
        for (int dx = -6; dx <= 6; dx++) for (int dz = -6; dz <= 6; dz++) level.setBlockAndUpdate(floor.offset(dx, 0, dz), Blocks.STONE.defaultBlockState());
        Flightmare flightmare = ModEntities.FLIGHTMARE.get().create(level);
        // With her AI off, her own goals do not move her, so only the moveTo calls decide where
        // she is.
        flightmare.setNoAi(true);
        flightmare.moveTo(floor.getX() + 0.5, floor.getY() + 1, floor.getZ() + 0.5, 0.0F, 0.0F);
        level.addFreshEntity(flightmare);
        flightmare.modifySecondaryFuel(Flightmare.MAX_GLOW_CHARGE);
        world.tick(8);
        // She steps three blocks on, then stands still: the light she left goes.
        flightmare.moveTo(floor.getX() + 3.5, floor.getY() + 1, floor.getZ() + 0.5, 0.0F, 0.0F);
        world.tick(20);
        // After she moves and then stands still for 20 ticks, exactly one light must be left in
        // the box; the light she placed at her first spot must be gone.
        assertEquals(1, lights(level, floor));

        while (flightmare.tickCount % 4 != 0) world.tick(1);
        flightmare.kill();
        // Thirty ticks give her time to die and be removed; the test then expects zero lights in
        // the box.
        world.tick(30);
        assertTrue(flightmare.isRemoved());
        assertEquals(0, lights(level, floor), "no light outlives her");
    }
}
