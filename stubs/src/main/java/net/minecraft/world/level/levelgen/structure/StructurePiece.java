// Stand-in for Minecraft's StructurePiece: only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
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
        this(type, tag.getInt("GD"), new BoundingBox(tag.getInt("BB0"), tag.getInt("BB1"), tag.getInt("BB2"), tag.getInt("BB3"), tag.getInt("BB4"), tag.getInt("BB5")));
    }

    public final CompoundTag createTag(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        var id = BuiltInRegistries.STRUCTURE_PIECE.getKey(type);
        tag.putString("id", id == null ? "" : id.toString());
        tag.putInt("BB0", boundingBox.minX()); tag.putInt("BB1", boundingBox.minY()); tag.putInt("BB2", boundingBox.minZ());
        tag.putInt("BB3", boundingBox.maxX()); tag.putInt("BB4", boundingBox.maxY()); tag.putInt("BB5", boundingBox.maxZ());
        tag.putInt("GD", genDepth);
        addAdditionalSaveData(context, tag);
        return tag;
    }
    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);
    public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot);
    public BoundingBox getBoundingBox() { return boundingBox; }
    public int getGenDepth() { return genDepth; }
    public void setGenDepth(int d) { this.genDepth = d; }
    public StructurePieceType getType() { return type; }
    public BlockPos getLocatorPosition() { return new BlockPos(boundingBox.getCenter()); }
    public void move(int x, int y, int z) { boundingBox.move(x, y, z); }
}
