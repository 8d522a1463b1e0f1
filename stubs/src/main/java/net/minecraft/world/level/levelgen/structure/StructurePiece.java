// Stand-in for Minecraft's StructurePiece: only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    protected BoundingBox boundingBox;
    protected int genDepth;
    private final StructurePieceType type;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox box) { this.type = type; this.genDepth = genDepth; this.boundingBox = box; }
    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        // The box is read from six int keys, BB0 to BB5, unlike Minecraft, which decodes a single
        // "BB" entry through BoundingBox's codec. A tag saved by the game therefore yields a zero
        // box here.
        this(type, tag.getInt("GD"), new BoundingBox(tag.getInt("BB0"), tag.getInt("BB1"), tag.getInt("BB2"), tag.getInt("BB3"), tag.getInt("BB4"), tag.getInt("BB5")));
    }

    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);
    public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot);
    public BoundingBox getBoundingBox() { return boundingBox; }
}
