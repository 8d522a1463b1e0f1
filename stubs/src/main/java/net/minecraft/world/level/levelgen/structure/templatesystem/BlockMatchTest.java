// Stand-in for Minecraft's BlockMatchTest: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockMatchTest extends RuleTest {
    public static final com.mojang.serialization.MapCodec<BlockMatchTest> CODEC = net.minecraft.core.registries.BuiltInRegistries.BLOCK.byNameCodec()
            .fieldOf("block").xmap(BlockMatchTest::new, t -> t.block);
    private final Block block;

    public BlockMatchTest(Block block) { this.block = block; }

    @Override public boolean test(BlockState state, RandomSource random) { return state.is(block); }
}
