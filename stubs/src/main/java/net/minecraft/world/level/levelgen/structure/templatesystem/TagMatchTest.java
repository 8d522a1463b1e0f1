// Stand-in for Minecraft's TagMatchTest: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class TagMatchTest extends RuleTest {
    public static final com.mojang.serialization.MapCodec<TagMatchTest> CODEC = TagKey.codec(net.minecraft.core.registries.Registries.BLOCK)
            .fieldOf("tag").xmap(TagMatchTest::new, t -> t.tag);
    private final TagKey<Block> tag;

    public TagMatchTest(TagKey<Block> tag) { this.tag = tag; }

    @Override public boolean test(BlockState state, RandomSource random) { return state.is(tag); }
}
