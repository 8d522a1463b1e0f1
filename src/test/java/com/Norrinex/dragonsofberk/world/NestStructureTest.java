/*
 * Tests the speed stinger nest structure by generating it by hand in chunks far from the origin.
 * ground lays a grass surface whose height depends on x. place then finds the structure's
 * generation point, using a generator whose heights come from the level's own blocks, and
 * post-processes its single piece over the piece's box widened by 8. The first test checks where
 * the template lands and the pack of entities it spawns; the second checks that a rising slope
 * beside the nest is cut down and still topped with grass.
 */
package com.Norrinex.dragonsofberk.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Norrinex.dragonsofberk.entity.base.dragon.speedstinger.SpeedStinger;
import com.Norrinex.dragonsofberk.entity.base.dragon.speedstingerleader.SpeedStingerLeader;
import com.Norrinex.dragonsofberk.registry.ModBlocks;
import com.Norrinex.dragonsofberk.world.gen.NestStructure;

import java.util.List;
import java.util.function.IntUnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class NestStructureTest {

    @Test
    void nestPiecePlacesItsNestAndSpawnsOneLeaderWithItsPack() {
        ServerLevel level = WorldgenTestSupport.boot().level();
        // A grass plain around chunk (-100, -100).
        ChunkPos chunk = new ChunkPos(-100, -100);
        // A constant 63 gives a flat plain, with dirt at y 62 and grass at y 63 in every column of
        // the area.
        ground(level, chunk, x -> 63);
        Structure.GenerationStub stub = place(level, chunk);
        // Only the first piece is read, because place has already asserted that there is exactly
        // one.
        BoundingBox box = stub.getPiecesBuilder().build().get(0).getBoundingBox();

        // The template stands centred on the chunk's middle column, its floor on the surface.
        BlockPos centre = stub.position();
        // The generation point is the chunk's middle column at the grass height 63. The nest puts
        // coarse dirt there and the medium nest block one above.
        assertEquals(new BlockPos(chunk.getMiddleBlockX(), 63, chunk.getMiddleBlockZ()), centre);
        assertTrue(level.getBlockState(centre.above()).is(ModBlocks.DRAGON_NEST_MEDIUM.get()));
        assertTrue(level.getBlockState(centre).is(Blocks.COARSE_DIRT));

        // Widened by one block so entities standing at the box edge, or just above it, are still
        // counted.
        List<Entity> inNest = level.getEntitiesOfClass(Entity.class, AABB.of(box).inflate(1));
        // Compares exact classes rather than using instanceof, so each entity counts in at most
        // one of the two tallies, even if one class extends the other.
        long leaders = inNest.stream().filter(e -> e.getClass() == SpeedStingerLeader.class).count();
        long stingers = inNest.stream().filter(e -> e.getClass() == SpeedStinger.class).count();
        assertEquals(1, leaders);
        // The pack must hold 6 or 7 stingers; any count outside that range fails.
        assertTrue(stingers >= 6 && stingers <= 7, stingers + " Speed Stingers");
        // Every entity found in the box, whatever spawned it, must stand on a non-air block.
        for (Entity e : inNest) assertTrue(!level.getBlockState(e.blockPosition().below()).isAir(), "standing on the nest: " + e);
    }

    @Test
    void nestOnAHillsideLeavesGrassOnTheLoweredRing() {
        ServerLevel level = WorldgenTestSupport.boot().level();
        // Flat at 63 under the nest, rising one block a column east of its footprint, up to 71.
        ChunkPos chunk = new ChunkPos(-120, -100);
        // east is 8 columns past the middle column. The surface stays at 63 up to x = east, then
        // rises one block per column: east + 3 is at 66, and from east + 8 it stays at 71.
        int east = chunk.getMiddleBlockX() + 8;
        ground(level, chunk, x -> 63 + Math.min(8, Math.max(0, x - east)));
        BoundingBox box = place(level, chunk).getPiecesBuilder().build().get(0).getBoundingBox();

        int lowered = 0;
        // Scans the 8 columns east of the box, running 8 blocks past its z range on each side.
        for (int x = box.maxX() + 1; x <= box.maxX() + 8; x++)
            for (int z = box.minZ() - 8; z <= box.maxZ() + 8; z++) {
                // WORLD_SURFACE gives one above the highest non-air block, so subtracting one
                // gives the top block itself.
                int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
                // A top below the slope's laid height means the nest lowered this column.
                if (top < 63 + Math.min(8, Math.max(0, x - east))) lowered++;
                // Every scanned column must end in grass, whether it was lowered or not.
                assertTrue(level.getBlockState(new BlockPos(x, top, z)).is(Blocks.GRASS_BLOCK), "top at " + x + ", " + top + ", " + z);
            }
        assertTrue(lowered > 0, "the hill is lowered toward the nest");
    }

    /** Grass over dirt around the chunk, its surface at surface(x). */
    private static void ground(ServerLevel level, ChunkPos chunk, IntUnaryOperator surface) {
        // The area runs 24 blocks beyond the chunk on each side, 64 by 64 columns in all.
        int x0 = chunk.getMinBlockX(), z0 = chunk.getMinBlockZ();
        for (int x = x0 - 24; x < x0 + 40; x++)
            for (int z = z0 - 24; z < z0 + 40; z++) {
                int top = surface.applyAsInt(x);
                // Dirt starts at y 62, so a surface at 63 has one dirt layer and a surface at 71
                // has nine; nothing below 62 is set.
                for (int y = 62; y < top; y++) level.setBlock(new BlockPos(x, y, z), Blocks.DIRT.defaultBlockState(), 2);
                level.setBlock(new BlockPos(x, top, z), Blocks.GRASS_BLOCK.defaultBlockState(), 2);
            }
    }

    /** The nest structure's generation in this chunk, its piece placed with its ring. */
    private static Structure.GenerationStub place(ServerLevel level, ChunkPos chunk) {
        // The cast throws ClassCastException if the entry under this id is not a NestStructure.
        NestStructure nest = (NestStructure) WorldgenTestSupport.entry(Registries.STRUCTURE, "dragonsofberk:speed_stinger_nest");
        ChunkGenerator generator = new LevelHeightGenerator(level);
        // Uses seed 42 and a biome check that accepts every biome, so only the terrain decides
        // whether a point is found; orElseThrow fails the test if none is found.
        Structure.GenerationStub stub = nest.findValidGenerationPoint(new Structure.GenerationContext(level.registryAccess(), generator,
            level.getServer().getStructureManager(), 42L, chunk, level, biome -> true)).orElseThrow();
        List<StructurePiece> pieces = stub.getPiecesBuilder().build();
        assertEquals(1, pieces.size());
        BoundingBox box = pieces.get(0).getBoundingBox();
        // Post-processes within a box 8 blocks wider than the piece on every side, so changes
        // around the piece, such as the lowered hill, are not clipped to the piece's own box.
        pieces.get(0).postProcess(level, level.structureManager(), generator, RandomSource.create(7), box.inflatedBy(8), chunk, stub.position());
        return stub;
    }

    /** A generator whose terrain is the level's own blocks. */
    private static final class LevelHeightGenerator extends ChunkGenerator {
        private final ServerLevel level;

        LevelHeightGenerator(ServerLevel level) { this.level = level; }

        /**
         * Sea level is fixed at 63, the same height the tests lay their ground at.
         */
        @Override public int getSeaLevel() { return 63; }
        @Override public int getMinY() { return level.getMinBuildHeight(); }
        @Override public int getGenDepth() { return level.getHeight(); }
        /**
         * Heights come from the level's actual blocks, so the structure sees the ground that
         * ground() laid.
         */
        @Override public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor heightAccessor) { return level.getHeight(type, x, z); }
    }
}
