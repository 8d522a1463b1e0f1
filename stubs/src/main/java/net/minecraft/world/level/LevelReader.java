// Stand-in for Minecraft's LevelReader: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockAndTintGetter, CollisionGetter {
    ChunkAccess getChunk(int x, int z);
    boolean hasChunk(int x, int z);
    int getHeight(Heightmap.Types type, int x, int z);
    int getSkyDarken();
    Holder<Biome> getBiome(BlockPos pos);
    boolean isClientSide();
    int getSeaLevel();
    RegistryAccess registryAccess();

    default <T> HolderLookup<T> holderLookup(ResourceKey<? extends Registry<? extends T>> key) { return registryAccess().lookupOrThrow(key); }
    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }
    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
    default boolean canSeeSkyFromBelowWater(BlockPos pos) {
        if (pos.getY() >= getSeaLevel()) return canSeeSky(pos);
        BlockPos p = new BlockPos(pos.getX(), getSeaLevel(), pos.getZ());
        if (!canSeeSky(p)) return false;
        for (p = p.below(); p.getY() > pos.getY(); p = p.below()) {
            var s = getBlockState(p);
            if (s.getLightBlock(this, p) > 0 && !s.liquid()) return false;
        }
        return true;
    }
    default float getPathfindingCostFromLightLevels(BlockPos pos) { return getLightLevelDependentMagicValue(pos) - 0.5F; }
    default float getLightLevelDependentMagicValue(BlockPos pos) {
        float f = getMaxLocalRawBrightness(pos) / 15.0F;
        float g = f / (4.0F - 3.0F * f);
        return Mth.lerp(0.0F, g, 1.0F);
    }
    default ChunkAccess getChunk(BlockPos pos) { return getChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ())); }
    default boolean isWaterAt(BlockPos pos) { return getFluidState(pos).is(FluidTags.WATER); }
    default boolean containsAnyLiquid(AABB box) {
        for (BlockPos p : BlockPos.betweenClosed(Mth.floor(box.minX), Mth.floor(box.minY), Mth.floor(box.minZ), Mth.ceil(box.maxX) - 1, Mth.ceil(box.maxY) - 1, Mth.ceil(box.maxZ) - 1))
            if (!getBlockState(p).getFluidState().isEmpty()) return true;
        return false;
    }
    default int getMaxLocalRawBrightness(BlockPos pos) { return getMaxLocalRawBrightness(pos, getSkyDarken()); }
    default int getMaxLocalRawBrightness(BlockPos pos, int darken) {
        return pos.getX() >= -30000000 && pos.getZ() >= -30000000 && pos.getX() < 30000000 && pos.getZ() < 30000000 ? getRawBrightness(pos, darken) : 15;
    }
    @Deprecated default boolean hasChunkAt(int x, int z) { return hasChunk(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z)); }
    @Deprecated default boolean hasChunkAt(BlockPos pos) { return hasChunkAt(pos.getX(), pos.getZ()); }
    @Deprecated default boolean hasChunksAt(BlockPos a, BlockPos b) { return true; }
    default boolean isLoaded(BlockPos pos) { return hasChunkAt(pos); }
}
