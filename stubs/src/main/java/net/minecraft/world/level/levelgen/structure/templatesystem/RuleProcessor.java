// Stand-in for Minecraft's RuleProcessor: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class RuleProcessor extends StructureProcessor {
    private final List<? extends ProcessorRule> rules;

    public RuleProcessor(List<? extends ProcessorRule> rules) { this.rules = List.copyOf(rules); }

    @Nullable @Override
    public StructureTemplate.StructureBlockInfo processBlock(LevelReader level, BlockPos offset, BlockPos pos,
            StructureTemplate.StructureBlockInfo original, StructureTemplate.StructureBlockInfo current, StructurePlaceSettings settings) {
        RandomSource r = RandomSource.create(Mth.getSeed(current.pos().getX(), current.pos().getY(), current.pos().getZ()));
        BlockState existing = level.getBlockState(current.pos());
        for (ProcessorRule rule : rules) {
            // The rule gets no positions, so there are no position predicates; in Minecraft each
            // rule also tests block positions here.
            if (rule.test(current.state(), existing, r))
                return new StructureTemplate.StructureBlockInfo(current.pos(), rule.getOutputState(), rule.getOutputTag(r, current.nbt()));
        }
        return current;
    }
}
