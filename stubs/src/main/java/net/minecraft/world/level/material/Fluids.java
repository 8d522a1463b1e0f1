// Stand-in for Minecraft's Fluids: only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public class Fluids {
    public static final Fluid EMPTY = new EmptyFluid();
    public static final FlowingFluid FLOWING_WATER = new FlowingFluid("flowing_water", false, () -> Fluids.WATER, () -> Fluids.FLOWING_WATER, () -> Items.WATER_BUCKET, () -> Blocks.WATER);
    public static final FlowingFluid WATER = new FlowingFluid("water", true, () -> Fluids.WATER, () -> Fluids.FLOWING_WATER, () -> Items.WATER_BUCKET, () -> Blocks.WATER);
    public static final FlowingFluid FLOWING_LAVA = new FlowingFluid("flowing_lava", false, () -> Fluids.LAVA, () -> Fluids.FLOWING_LAVA, () -> Items.LAVA_BUCKET, () -> Blocks.LAVA);
    public static final FlowingFluid LAVA = new FlowingFluid("lava", true, () -> Fluids.LAVA, () -> Fluids.FLOWING_LAVA, () -> Items.LAVA_BUCKET, () -> Blocks.LAVA);
}
