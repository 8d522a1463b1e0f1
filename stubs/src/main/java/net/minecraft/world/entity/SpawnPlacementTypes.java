// Stand-in for Minecraft's SpawnPlacementTypes: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.tags.FluidTags;

public interface SpawnPlacementTypes {
    SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;
    SpawnPlacementType IN_WATER = (level, pos, type) -> level.getFluidState(pos).is(FluidTags.WATER);
    SpawnPlacementType IN_LAVA = (level, pos, type) -> level.getFluidState(pos).is(FluidTags.LAVA);
    /**
     * Needs air at and above the spot, whereas the game also allows non-solid blocks such as
     * grass.
     */
    SpawnPlacementType ON_GROUND = (level, pos, type) -> {
        var below = level.getBlockState(pos.below());
        return !below.isAir() && below.getFluidState().isEmpty() && level.getBlockState(pos).isAir() && level.getBlockState(pos.above()).isAir();
    };
}
