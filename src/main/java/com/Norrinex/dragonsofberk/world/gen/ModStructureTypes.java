/*
 * Registers the nest structure type in the mod's deferred register. The outer lambda supplies the
 * registry entry, and the inner lambda implements StructureType's codec method by returning
 * NestStructure.CODEC.
 */
package com.Norrinex.dragonsofberk.world.gen;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModStructureTypes {
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
        DeferredRegister.create(Registries.STRUCTURE_TYPE, "dragonsofberk");

    public static final DeferredHolder<StructureType<?>, StructureType<NestStructure>> NEST_STRUCTURE =
        STRUCTURE_TYPES.register("nest_structure", () -> () -> NestStructure.CODEC);
}
