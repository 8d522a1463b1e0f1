/*
 * Registers the river-stretch placement modifier type, so placement entries of type
 * "dragonsofberk:river_stretch" decode through RiverStretchFilter.CODEC, and
 * RiverStretchFilter.type resolves through RIVER_STRETCH.
 */
package com.Norrinex.dragonsofberk.world.feature;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModPlacementModifiers {
    public static final DeferredRegister<PlacementModifierType<?>> PLACEMENT_MODIFIERS =
        DeferredRegister.create(Registries.PLACEMENT_MODIFIER_TYPE, "dragonsofberk");

    /**
     * The outer lambda is the registry supplier; the inner lambda implements
     * PlacementModifierType's single codec method by returning RiverStretchFilter.CODEC.
     */
    public static final DeferredHolder<PlacementModifierType<?>, PlacementModifierType<RiverStretchFilter>> RIVER_STRETCH =
        PLACEMENT_MODIFIERS.register("river_stretch", () -> () -> RiverStretchFilter.CODEC);

    private ModPlacementModifiers() {
    }
}
