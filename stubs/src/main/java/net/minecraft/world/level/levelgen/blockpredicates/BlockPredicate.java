// Stand-in for Minecraft's BlockPredicate: only what the mod calls (matching blocks, dispatched on "type").
package net.minecraft.world.level.levelgen.blockpredicates;

import com.mojang.serialization.Codec;
import java.util.List;
import java.util.function.BiPredicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;

public interface BlockPredicate extends BiPredicate<WorldGenLevel, BlockPos> {
    /**
     * Decodes every type id as matching blocks; Minecraft looks each id up among its predicate
     * types.
     */
    Codec<BlockPredicate> CODEC = ResourceLocation.CODEC.dispatch(
            p -> ResourceLocation.withDefaultNamespace("matching_blocks"), id -> MatchingBlocksPredicate.CODEC);

    static BlockPredicate matchesBlocks(Block... blocks) {
        return new MatchingBlocksPredicate(HolderSet.direct(Block::builtInRegistryHolder, List.of(blocks)));
    }
}
