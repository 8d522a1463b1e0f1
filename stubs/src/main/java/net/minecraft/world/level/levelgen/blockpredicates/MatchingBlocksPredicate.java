// Stand-in for Minecraft's MatchingBlocksPredicate: only what the mod calls (the block at the position is one of the set).
package net.minecraft.world.level.levelgen.blockpredicates;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;

class MatchingBlocksPredicate implements BlockPredicate {
    static final MapCodec<MatchingBlocksPredicate> CODEC = RegistryCodecs.homogeneousList(Registries.BLOCK).fieldOf("blocks")
            .xmap(MatchingBlocksPredicate::new, p -> p.blocks);
    private final HolderSet<Block> blocks;

    MatchingBlocksPredicate(HolderSet<Block> blocks) { this.blocks = blocks; }

    @Override public boolean test(WorldGenLevel level, BlockPos pos) { return level.getBlockState(pos).is(blocks); }
}
