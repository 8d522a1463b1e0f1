// Stand-in for Minecraft's RuleTest: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RuleTest {
    /** Dispatched on "predicate_type" (minecraft:tag_match, block_match, always_true), as worldgen data writes it. */
    public static final com.mojang.serialization.Codec<RuleTest> CODEC = net.minecraft.resources.ResourceLocation.CODEC.dispatch("predicate_type",
            t -> net.minecraft.resources.ResourceLocation.withDefaultNamespace(t instanceof TagMatchTest ? "tag_match" : t instanceof BlockMatchTest ? "block_match" : "always_true"),
            id -> switch (id.getPath()) {
                case "tag_match" -> TagMatchTest.CODEC;
                case "block_match" -> BlockMatchTest.CODEC;
                default -> AlwaysTrueTest.CODEC;
            });

    public abstract boolean test(BlockState state, RandomSource random);
}
