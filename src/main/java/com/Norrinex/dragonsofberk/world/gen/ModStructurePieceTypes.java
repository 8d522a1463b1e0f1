package com.Norrinex.dragonsofberk.world.gen;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Nest structure piece type, registered as a template-based
 * {@link StructurePieceType} so saved nest pieces can be loaded back.
 */
public class ModStructurePieceTypes {
    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECE_TYPES =
        DeferredRegister.create(BuiltInRegistries.STRUCTURE_PIECE, "dragonsofberk");

    /**
     * The cast selects StructureTemplateType, whose load receives the template manager and the
     * saved tag, so NestPiece's constructor must take both. The id "nest_piece" is what saved
     * pieces are looked up by.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> NEST_PIECE =
        STRUCTURE_PIECE_TYPES.register("nest_piece", () -> (StructurePieceType.StructureTemplateType) NestPieces.NestPiece::new);
}
