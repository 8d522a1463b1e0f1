// Stand-in for Minecraft's AlwaysTrueTest: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class AlwaysTrueTest extends RuleTest {
    public static final AlwaysTrueTest INSTANCE = new AlwaysTrueTest();
    public static final com.mojang.serialization.MapCodec<AlwaysTrueTest> CODEC = com.mojang.serialization.MapCodec.unit(() -> INSTANCE);

    private AlwaysTrueTest() {}

    @Override public boolean test(BlockState state, RandomSource random) { return true; }
}
