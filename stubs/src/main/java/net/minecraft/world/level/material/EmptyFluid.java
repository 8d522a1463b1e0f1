// Stand-in for Minecraft's EmptyFluid: only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class EmptyFluid extends Fluid {
    @Override public boolean isSource(FluidState state) { return false; }
    @Override public BlockState createLegacyBlock(FluidState state) { return Blocks.AIR.defaultBlockState(); }
    @Override public float getExplosionResistance() { return 0.0F; }
    @Override public String toString() { return "Fluid{minecraft:empty}"; }
}
