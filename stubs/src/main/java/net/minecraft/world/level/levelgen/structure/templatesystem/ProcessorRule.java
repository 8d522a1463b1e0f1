// Stand-in for Minecraft's ProcessorRule: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class ProcessorRule {
    private final RuleTest inputPredicate;
    private final RuleTest locPredicate;
    private final BlockState outputState;

    public ProcessorRule(RuleTest input, RuleTest loc, BlockState output) { this.inputPredicate = input; this.locPredicate = loc; this.outputState = output; }

    public boolean test(BlockState input, BlockState existing, RandomSource random) {
        return inputPredicate.test(input, random) && locPredicate.test(existing, random);
    }
    public BlockState getOutputState() { return outputState; }
    /**
     * Returns the tag unchanged, whereas Minecraft passes it through the rule's block entity
     * modifier.
     */
    @Nullable public CompoundTag getOutputTag(RandomSource random, @Nullable CompoundTag tag) { return tag; }
}
