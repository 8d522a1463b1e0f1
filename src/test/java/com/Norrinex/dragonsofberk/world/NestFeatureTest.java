package com.Norrinex.dragonsofberk.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.registry.ModBlocks;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import org.junit.jupiter.api.Test;

class NestFeatureTest {

    @Test
    void placesTheTemplateCentredAndRotatedOnFilledGround() {
        ServerLevel level = WorldgenTestSupport.boot().level();
        ConfiguredFeature<?, ?> nest = WorldgenTestSupport.entry(Registries.CONFIGURED_FEATURE, "dragonsofberk:speed_stinger_nest");
        Set<Rotation> seen = EnumSet.noneOf(Rotation.class);
        for (int i = 1; i <= 8; i++) {
            long seed = i * 0x9E3779B97F4A7C15L;
            BlockPos origin = new BlockPos(2000 + i * 40, 64, 2000);
            // Solid ground under the origin, and a floor 5 blocks down under the rest of the footprint.
            for (int dx = -6; dx <= 6; dx++)
                for (int dz = -6; dz <= 6; dz++) level.setBlock(origin.offset(dx, -5, dz), Blocks.STONE.defaultBlockState(), 2);
            level.setBlock(origin.below(), Blocks.STONE.defaultBlockState(), 2);

            assertTrue(nest.place(level, null, RandomSource.create(seed), origin));

            // The feature draws its rotation first from its random, so the same seed tells which it used.
            Rotation rotation = Rotation.getRandom(RandomSource.create(seed));
            seen.add(rotation);
            assertBlock(level, origin.above(), ModBlocks.DRAGON_NEST_MEDIUM.get());          // centre of the template
            assertBlock(level, origin.offset(new BlockPos(2, 1, -2).rotate(rotation)), Blocks.OAK_LOG); // the perch, turned
            assertBlock(level, origin.offset(new BlockPos(2, 2, -2).rotate(rotation)), Blocks.OAK_LOG);
            assertBlock(level, origin.offset(5, 0, 0), Blocks.GRAVEL);                      // rim, 5 out in every rotation
            // The gap under the footprint is filled with dirt down to the floor.
            for (int y = -4; y <= -1; y++) assertBlock(level, origin.offset(-5, y, -5), Blocks.DIRT);
            assertBlock(level, origin.offset(-5, -5, -5), Blocks.STONE);
        }
        assertTrue(seen.size() >= 3, "several rotations: " + seen);

        // Without ground under its origin it places nothing.
        BlockPos floating = new BlockPos(2000, 64, 2400);
        assertEquals(false, nest.place(level, null, RandomSource.create(1), floating));
        assertBlock(level, floating.above(), Blocks.AIR);
    }

    private static void assertBlock(ServerLevel level, BlockPos pos, Block expected) {
        assertTrue(level.getBlockState(pos).is(expected), "at " + pos + ": " + level.getBlockState(pos) + ", expected " + expected);
    }
}
