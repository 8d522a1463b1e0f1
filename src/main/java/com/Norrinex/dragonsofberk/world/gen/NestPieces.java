/*
 * Places one nest built from a structure template, centred on a chunk origin. After each chunk's
 * share of the template is placed, it reshapes nearby ground toward the nest's base and fills it
 * with a Speed Stinger leader and stingers. addPieces loads the template only to learn its size,
 * then adds a NestPiece. postProcess runs once per generating chunk with chunkBB as that chunk's
 * writable box. The terrain and spawning steps both clip their work to that box, so a nest
 * spanning several chunks is finished piece by piece.
 */
package com.Norrinex.dragonsofberk.world.gen;

import com.Norrinex.dragonsofberk.entity.base.dragon.speedstinger.SpeedStinger;
import com.Norrinex.dragonsofberk.entity.base.dragon.speedstingerleader.SpeedStingerLeader;
import com.Norrinex.dragonsofberk.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.AlwaysTrueTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockMatchTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.ProcessorRule;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class NestPieces {

    /**
     * The template is loaded here only to read its size. The piece reloads it by location.
     */
    public static void addPieces(StructureTemplateManager structureTemplateManager,
                                 ResourceLocation location,
                                 BlockPos chunkOrigin,
                                 StructurePiecesBuilder builder) {
        StructureTemplate template = structureTemplateManager.getOrCreate(location);
        Vec3i size = template.getSize();
        // Integer division centres the footprint on chunkOrigin, rounding toward zero. For
        // example, a 15 by 10 template is shifted by -7 in X and -5 in Z. Y stays unchanged.
        BlockPos centeredOrigin = chunkOrigin.offset(-size.getX() / 2, 0, -size.getZ() / 2);
        builder.addPiece(new NestPiece(structureTemplateManager, location, centeredOrigin));
    }

    public static class NestPiece extends TemplateStructurePiece {

        public NestPiece(StructureTemplateManager structureTemplateManager, ResourceLocation location, BlockPos pos) {
            // Generation depth is 0 and the template name is the location string. Rotation is
            // NONE, so the footprint matches the template size.
            super(ModStructurePieceTypes.NEST_PIECE.get(), 0, structureTemplateManager, location, location.toString(),
                    makeSettings(), pos);
        }

        /**
         * Settings are not saved in the tag but rebuilt through makeSettings, so this constructor
         * and the one above always place the template the same way.
         */
        public NestPiece(StructureTemplateManager structureTemplateManager, CompoundTag tag) {
            super(ModStructurePieceTypes.NEST_PIECE.get(), tag, structureTemplateManager,
                    location -> makeSettings());
        }

        /**
         * Structure blocks are dropped. Every jigsaw block becomes stone, whatever the world holds
         * at its position. Waterlogging is ignored during placement.
         */
        private static StructurePlaceSettings makeSettings() {
            return new StructurePlaceSettings()
                    .setRotation(Rotation.NONE)
                    .setMirror(Mirror.NONE)
                    .addProcessor(BlockIgnoreProcessor.STRUCTURE_BLOCK)
                    .addProcessor(new RuleProcessor(List.of(
                            new ProcessorRule(
                                    new BlockMatchTest(Blocks.JIGSAW),
                                    AlwaysTrueTest.INSTANCE,
                                    Blocks.STONE.defaultBlockState())
                    )))
                    .setLiquidSettings(LiquidSettings.IGNORE_WATERLOGGING);
        }

        /**
         * Data markers in the template have no effect.
         */
        @Override
        protected void handleDataMarker(String function, BlockPos pos,
                                        ServerLevelAccessor level, RandomSource random,
                                        BoundingBox box) {}

        /**
         * Overridden so we can blend terrain and spawn mobs after placement.
         */
        @Override
        public void postProcess(WorldGenLevel level,
                                net.minecraft.world.level.StructureManager structureTemplateManager,
                                ChunkGenerator chunkGenerator,
                                RandomSource random,
                                BoundingBox chunkBB,
                                ChunkPos chunkPos,
                                BlockPos pivot) {
            // The template is placed before the mob search runs, so spawnStingers finds the nest's
            // own blocks when it looks for ground.
            super.postProcess(level, structureTemplateManager, chunkGenerator, random, chunkBB, chunkPos, pivot);
            blendTerrain(level, chunkBB);
            spawnStingers(level, random, chunkBB);
        }

        /**
         * Blends the surrounding terrain toward the structure's base height,
         * filling gaps underneath and lowering nearby soft ground.
         */
        private void blendTerrain(WorldGenLevel level, BoundingBox chunkBB) {
            BoundingBox bb = this.boundingBox;
            // Width in blocks of the band around the footprint over which the ground eases back to
            // its natural height.
            int BORDER = 8;

            // halfW and halfL are measured from min to max. With minX 100 and maxX 114, halfW is 7
            // and centerX is 107.
            float halfW = (bb.maxX() - bb.minX()) * 0.5f;
            float halfL = (bb.maxZ() - bb.minZ()) * 0.5f;
            float centerX = bb.minX() + halfW;
            float centerZ = bb.minZ() + halfL;
            int structBaseY = bb.minY();

            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

            for (int bx = bb.minX() - BORDER; bx <= bb.maxX() + BORDER; bx++) {
                for (int bz = bb.minZ() - BORDER; bz <= bb.maxZ() + BORDER; bz++) {
                    // Columns outside the current chunk are skipped. They are handled when their
                    // own chunk runs postProcess.
                    if (bx < chunkBB.minX() || bx > chunkBB.maxX()) continue;
                    if (bz < chunkBB.minZ() || bz > chunkBB.maxZ()) continue;

                    boolean inside = bx >= bb.minX() && bx <= bb.maxX()
                            && bz >= bb.minZ() && bz <= bb.maxZ();

                    // WORLD_SURFACE_WG gives the first free Y, so minus one is the top solid
                    // block.
                    int groundY = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, bx, bz) - 1;
                    if (!inside) {
                        pos.set(bx, groundY, bz);
                        // Outside the footprint, a column whose top block holds fluid is left as
                        // is, so water surfaces are not reshaped.
                        if (!level.getBlockState(pos).getFluidState().isEmpty()) continue;
                    }

                    // Distance to the footprint rectangle, which is zero inside it. With centerX
                    // 107 and halfW 7, bx 118 gives dx 4.
                    float dx = Math.max(0f, Math.abs(bx - centerX) - halfW);
                    float dz = Math.max(0f, Math.abs(bz - centerZ) - halfL);
                    float dist = (float) Math.sqrt(dx * dx + dz * dz);

                    // t is 0 at the footprint edge and reaches 1 at BORDER blocks out. For dx 4, t
                    // is 0.5. With base 64 and ground 71, targetY is round(0.5*63 + 0.5*71) = 67.
                    float t = Math.min(1f, dist / BORDER);
                    int targetY = inside
                            ? structBaseY - 1
                            : Math.round((1f - t) * (structBaseY - 1) + t * groundY);

                    if (groundY == targetY) continue;

                    if (groundY < targetY) {
                        pos.set(bx, groundY, bz);
                        BlockState topBlock = level.getBlockState(pos);
                        // Grass and snow beneath a raised surface become dirt. Any other top
                        // block, such as stone or sand, is copied down the column.
                        BlockState fillBlock = (topBlock.is(Blocks.GRASS_BLOCK)
                                || topBlock.is(Blocks.SNOW_BLOCK)
                                || topBlock.is(Blocks.SNOW))
                                ? Blocks.DIRT.defaultBlockState()
                                : topBlock;

                        for (int y = groundY + 1; y <= targetY; y++) {
                            pos.set(bx, y, bz);
                            // Only empty cells are filled, so blocks already present stay.
                            if (level.isEmptyBlock(pos)) {
                                // Outside the footprint the new top reuses the original surface
                                // block. Inside, the whole column is fill because the nest sits on
                                // it.
                                BlockState toPlace = (!inside && y == targetY) ? topBlock : fillBlock;
                                level.setBlock(pos, toPlace, 3);
                            }
                        }
                    } else if (!inside && groundY > targetY) {
                        for (int y = groundY; y > targetY; y--) {
                            pos.set(bx, y, bz);
                            BlockState bs = level.getBlockState(pos);
                            // Soft blocks are removed from the top down. The first other block,
                            // such as stone or a log, stops the cut, so hard ground may stay above
                            // targetY.
                            if (bs.is(Blocks.GRASS_BLOCK) || bs.is(Blocks.DIRT)
                                    || bs.is(Blocks.COARSE_DIRT) || bs.is(Blocks.ROOTED_DIRT)
                                    || bs.is(Blocks.SAND) || bs.is(Blocks.GRAVEL)
                                    || bs.is(Blocks.SNOW_BLOCK) || bs.is(Blocks.SNOW)
                                    || bs.is(Blocks.PODZOL) || bs.is(Blocks.MYCELIUM)) {
                                level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                            } else break;
                        }
                        // If the cell above targetY is open, exposed dirt there turns into grass.
                        pos.set(bx, targetY, bz);
                        if (level.isEmptyBlock(pos.above())) {
                            BlockState top = level.getBlockState(pos);
                            if (top.is(Blocks.DIRT) || top.is(Blocks.COARSE_DIRT)) {
                                level.setBlock(pos, Blocks.GRASS_BLOCK.defaultBlockState(), 3);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Spawns a leader (only in the chunk holding the piece's min corner)
         * and 6-7 Speed Stingers inside the nest footprint.
         */
        private void spawnStingers(WorldGenLevel level, RandomSource random, BoundingBox chunkBB) {
            ServerLevelAccessor sla = level;
            BoundingBox bb = this.boundingBox;

            int count = 6 + random.nextInt(2); // 6 – 7 stingers
            int spawned = 0;
            // The attempt budget uses the full count of 6 or 7 before scaling, giving 84 or 96
            // attempts.
            int maxAttempts = (count + 1) * 12;
            // Each call spawns only this chunk's share of the footprint's stingers.
            int overlapX = Math.max(0, Math.min(bb.maxX(), chunkBB.maxX()) - Math.max(bb.minX(), chunkBB.minX()) + 1);
            int overlapZ = Math.max(0, Math.min(bb.maxZ(), chunkBB.maxZ()) - Math.max(bb.minZ(), chunkBB.minZ()) + 1);
            // With a 15 by 10 footprint, a 6 by 10 overlap and count 7, share is 2.8. This call
            // then aims for 2 stingers, or 3 with probability 0.8.
            float share = count * (float) (overlapX * overlapZ) / (bb.getXSpan() * bb.getZSpan());
            count = (int) share + (random.nextFloat() < share - (int) share ? 1 : 0);

            // The leader spawns only in the chunk holding the piece's min corner, so one piece
            // gets at most one leader. Stingers are attempted on every call, up to this chunk's
            // share each time.
            boolean isPrimary = bb.minX() >= chunkBB.minX() && bb.minX() <= chunkBB.maxX()
                    && bb.minZ() >= chunkBB.minZ() && bb.minZ() <= chunkBB.maxZ();
            // Chunks other than the primary one mark the leader as done, so their loop looks only
            // for stingers.
            boolean leaderSpawned = !isPrimary;

            // The loop ends once the quota and the leader are done or attempts run out. Positions
            // are drawn over the whole footprint and those outside this chunk are wasted, so small
            // overlaps may fall short of their share.
            for (int attempt = 0; attempt < maxAttempts
                    && (spawned < count || !leaderSpawned); attempt++) {

                // Positions stay one block in from each edge. Math.max keeps the nextInt bound
                // positive for spans of 2 or less.
                int bx = bb.minX() + 1 + random.nextInt(Math.max(1, bb.getXSpan() - 2));
                int bz = bb.minZ() + 1 + random.nextInt(Math.max(1, bb.getZSpan() - 2));

                if (bx < chunkBB.minX() || bx > chunkBB.maxX()) continue;
                if (bz < chunkBB.minZ() || bz > chunkBB.maxZ()) continue;

                int groundY = -1;
                // Scans down from the top of the piece for a solid block with an empty cell above,
                // and spawns in that empty cell.
                for (int y = bb.maxY(); y >= bb.minY(); y--) {
                    BlockPos check = new BlockPos(bx, y, bz);
                    if (!level.isEmptyBlock(check) && level.isEmptyBlock(check.above())) {
                        groundY = y + 1;
                        break;
                    }
                }
                // A column with no standing spot uses up the attempt.
                if (groundY < 0) continue;

                BlockPos spawnPos = new BlockPos(bx, groundY, bz);

                // While the leader is pending, every usable position goes to it. A null create
                // leaves the flag unset, so the next position tries the leader again.
                if (!leaderSpawned) {
                    SpeedStingerLeader leader = ModEntities.SPEED_STINGER_LEADER.get()
                            .create(sla.getLevel());
                    if (leader != null) {
                        // The mob is centred on the block with a random yaw and zero pitch.
                        leader.moveTo(bx + 0.5, groundY, bz + 0.5, random.nextFloat() * 360f, 0f);
                        leader.finalizeSpawn(sla,
                                sla.getCurrentDifficultyAt(spawnPos),
                                MobSpawnType.STRUCTURE, null);
                        // Persistence keeps the mob from despawning once the player moves away.
                        leader.setPersistenceRequired();
                        sla.addFreshEntityWithPassengers(leader);
                        leaderSpawned = true;
                    }
                } else if (spawned < count) {
                    SpeedStinger stinger = ModEntities.SPEED_STINGER.get()
                            .create(sla.getLevel());
                    // A failed create still uses up the attempt without counting toward spawned.
                    if (stinger == null) continue;
                    stinger.moveTo(bx + 0.5, groundY, bz + 0.5, random.nextFloat() * 360f, 0f);
                    stinger.finalizeSpawn(sla,
                            sla.getCurrentDifficultyAt(spawnPos),
                            MobSpawnType.STRUCTURE, null);
                    stinger.setPersistenceRequired();
                    sla.addFreshEntityWithPassengers(stinger);
                    spawned++;
                }
            }
        }

        /** Nothing extra to persist; inherited tag is enough. */
        @Override
        protected void addAdditionalSaveData(StructurePieceSerializationContext context,
                                             CompoundTag tag) {
            // All state of a NestPiece lives in the superclass. The tag constructor restores it
            // and rebuilds the settings.
            super.addAdditionalSaveData(context, tag);
        }
    }
}
