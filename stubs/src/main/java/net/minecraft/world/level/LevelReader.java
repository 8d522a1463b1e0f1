// Stand-in for Minecraft's LevelReader: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockAndTintGetter, CollisionGetter {
    ChunkAccess getChunk(int x, int z);
    boolean hasChunk(int x, int z);
    int getHeight(Heightmap.Types type, int x, int z);
    int getSkyDarken();
    Holder<Biome> getBiome(BlockPos pos);
    boolean isClientSide();
    RegistryAccess registryAccess();

    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }
    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
    default int getMaxLocalRawBrightness(BlockPos pos) { return getMaxLocalRawBrightness(pos, getSkyDarken()); }
    default int getMaxLocalRawBrightness(BlockPos pos, int darken) {
        return pos.getX() >= -30000000 && pos.getZ() >= -30000000 && pos.getX() < 30000000 && pos.getZ() < 30000000 ? getRawBrightness(pos, darken) : 15;
    }
    @Deprecated default boolean hasChunkAt(int x, int z) { return hasChunk(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z)); }
    @Deprecated default boolean hasChunkAt(BlockPos pos) { return hasChunkAt(pos.getX(), pos.getZ()); }
}
