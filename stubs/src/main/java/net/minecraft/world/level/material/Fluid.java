// Stand-in for Minecraft's Fluid: only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Fluid {
    private final FluidState source = new FluidState(this, 8, false);

    protected Fluid() {}

    public FluidState defaultFluidState() { return source; }
    public abstract boolean isSource(FluidState state);
    public boolean isSame(Fluid other) { return other == this; }
    public Fluid getSource() { return this; }
    public Fluid getFlowing() { return this; }
    /**
     * falling is ignored here, while Minecraft sets it on the returned state.
     */
    public FluidState getSource(boolean falling) { return getSource().defaultFluidState(); }
    public FluidState getFlowing(int amount, boolean falling) { return new FluidState(getFlowing(), amount, falling); }
    public abstract BlockState createLegacyBlock(FluidState state);
    public float getExplosionResistance() { return 100.0F; }
    public Holder<Fluid> builtInRegistryHolder() { return BuiltInRegistries.FLUID.wrapAsHolder(this); }
    /** Tag data first; the two vanilla fluid tags (water, lava) also answer from their known members. */
    public boolean is(TagKey<Fluid> tag) {
        if (builtInRegistryHolder().is(tag)) return true;
        String id = tag.location().toString();
        if (id.equals("minecraft:water")) return this == Fluids.WATER || this == Fluids.FLOWING_WATER;
        if (id.equals("minecraft:lava")) return this == Fluids.LAVA || this == Fluids.FLOWING_LAVA;
        return false;
    }
}
