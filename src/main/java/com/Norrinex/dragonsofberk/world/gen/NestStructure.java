package com.Norrinex.dragonsofberk.world.gen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * A dragon nest: one template piece (NestPieces) standing on the surface at the middle of the start
 * chunk. The piece blends the ground around it and brings its Speed Stinger pack.
 */
public class NestStructure extends Structure {

    /** The structure's settings plus "template", the id of the nest's NBT template. */
    public static final MapCodec<NestStructure> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
        settingsCodec(instance),
        ResourceLocation.CODEC.fieldOf("template").forGetter(NestStructure::template)
    ).apply(instance, NestStructure::new));

    private final ResourceLocation template;

    public NestStructure(StructureSettings settings, ResourceLocation template) {
        super(settings);
        this.template = template;
    }

    public ResourceLocation template() {
        return template;
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        // The surface height at the chunk's middle column; the piece is centred there.
        return onTopOfChunkCenter(context, Heightmap.Types.WORLD_SURFACE_WG, builder -> { })
            .map(stub -> new GenerationStub(stub.position(), builder ->
                NestPieces.addPieces(context.structureTemplateManager(), template, stub.position(), builder)));
    }

    @Override
    public StructureType<?> type() {
        return ModStructureTypes.NEST_STRUCTURE.get();
    }
}
