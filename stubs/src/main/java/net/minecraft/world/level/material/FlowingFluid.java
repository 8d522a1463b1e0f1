// Stand-in for Minecraft's FlowingFluid: a source and a flowing form, without spreading.
package net.minecraft.world.level.material;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public class FlowingFluid extends Fluid {
    private final String name;
    private final boolean source;
    private final Supplier<Fluid> sourceFluid;
    private final Supplier<Fluid> flowingFluid;
    private final Supplier<Item> bucket;
    private final Supplier<Block> block;

    protected FlowingFluid(String name, boolean source, Supplier<Fluid> sourceFluid, Supplier<Fluid> flowingFluid, Supplier<Item> bucket, Supplier<Block> block) {
        this.name = name; this.source = source; this.sourceFluid = sourceFluid; this.flowingFluid = flowingFluid; this.bucket = bucket; this.block = block;
    }

    @Override public Fluid getSource() { return sourceFluid.get(); }
    @Override public Fluid getFlowing() { return flowingFluid.get(); }
    @Override public boolean isSame(Fluid other) { return other == getSource() || other == getFlowing(); }
    @Override public boolean isSource(FluidState state) { return source; }
    @Override public BlockState createLegacyBlock(FluidState state) {
        Block b = block.get();
        BlockState s = b.defaultBlockState();
        // The falling flag is ignored, whereas Minecraft adds 8 to the level for falling fluid.
        return s.hasProperty(LiquidBlock.LEVEL) ? s.setValue(LiquidBlock.LEVEL, source ? 0 : Math.max(0, Math.min(15, 8 - state.getAmount()))) : s;
    }
    @Override public String toString() { return "Fluid{minecraft:" + name + "}"; }
}
