// Stand-in for Minecraft's FluidState: a fluid with an amount, only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid fluid;
    private final int amount;
    private final boolean falling;

    /**
     * Every call makes a new instance, so two states with the same fluid and amount need not be
     * ==, whereas Minecraft's states are shared instances.
     */
    public FluidState(Fluid fluid, int amount, boolean falling) { this.fluid = fluid; this.amount = amount; this.falling = falling; }

    public Fluid getType() { return fluid; }
    public int getAmount() { return fluid instanceof EmptyFluid ? 0 : amount; }
    public boolean isSource() { return !isEmpty() && fluid.isSource(this); }
    public boolean isEmpty() { return fluid instanceof EmptyFluid; }
    public float getOwnHeight() { return getAmount() / 9.0F; }
    public float getHeight(BlockGetter level, BlockPos pos) {
        if (isEmpty()) return 0.0F;
        return fluid.isSame(level.getFluidState(pos.above()).getType()) ? 1.0F : getOwnHeight();
    }
    public boolean is(TagKey<Fluid> tag) { return fluid.is(tag); }
    public boolean is(Fluid f) { return fluid == f; }
    public BlockState createLegacyBlock() { return fluid.createLegacyBlock(this); }
    public float getExplosionResistance() { return isEmpty() ? 0.0F : fluid.getExplosionResistance(); }
    @Override public String toString() { return "FluidState{" + fluid + ", amount=" + getAmount() + (falling ? ", falling" : "") + "}"; }
}
