// Stand-in for Minecraft's BlockStateProvider: only what the mod calls.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Decodes every type id as a simple state provider; Minecraft looks ids up among provider types.
 */
public abstract class BlockStateProvider {
    /** Dispatched on "type"; the stand-in knows minecraft:simple_state_provider. */
    public static final Codec<BlockStateProvider> CODEC = ResourceLocation.CODEC.dispatch("type",
            p -> ResourceLocation.withDefaultNamespace("simple_state_provider"), id -> SimpleStateProvider.CODEC);

    public static SimpleStateProvider simple(Block block) { return simple(block.defaultBlockState()); }
    public static SimpleStateProvider simple(BlockState state) { return new SimpleStateProvider(state); }

    public abstract BlockState getState(RandomSource random, BlockPos pos);
}
