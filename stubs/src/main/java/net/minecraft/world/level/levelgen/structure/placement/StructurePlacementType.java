// Stand-in for Minecraft's StructurePlacementType: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;

/**
 * Only random_spread is registered, unlike Minecraft, which also registers concentric_rings.
 */
public interface StructurePlacementType<SP extends StructurePlacement> {
    StructurePlacementType<RandomSpreadStructurePlacement> RANDOM_SPREAD = register("random_spread", RandomSpreadStructurePlacement.CODEC);

    MapCodec<SP> codec();

    private static <SP extends StructurePlacement> StructurePlacementType<SP> register(String name, MapCodec<SP> codec) {
        return Registry.register(BuiltInRegistries.byKey(Registries.STRUCTURE_PLACEMENT), name, () -> codec);
    }
}
