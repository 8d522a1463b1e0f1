// Stand-in for Minecraft's Structure: settings, a generation point and the pieces it builds.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    /** {"type": structure type id, ...the structure's own fields}. */
    public static final Codec<Structure> DIRECT_CODEC = net.minecraft.core.registries.BuiltInRegistries.STRUCTURE_TYPE.byNameCodec()
            .dispatch(Structure::type, StructureType::codec);
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) { this.settings = settings; }

    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.CODEC.forGetter(s -> s.settings);
    }

    /**
     * The point from findGenerationPoint is returned unchecked, unlike Minecraft, whose Structure
     * also drops a point when the biome there fails the context's validBiome predicate. So here a
     * structure can start outside its allowed biomes.
     */
    public Optional<GenerationStub> findValidGenerationPoint(GenerationContext ctx) { return findGenerationPoint(ctx); }
    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext ctx);
    public abstract StructureType<?> type();

    protected static Optional<GenerationStub> onTopOfChunkCenter(GenerationContext ctx, Heightmap.Types type, Consumer<StructurePiecesBuilder> generator) {
        ChunkPos cp = ctx.chunkPos();
        int x = cp.getMiddleBlockX(), z = cp.getMiddleBlockZ();
        int y = ctx.chunkGenerator().getFirstOccupiedHeight(x, z, type, ctx.heightAccessor());
        return Optional.of(new GenerationStub(new BlockPos(x, y, z), generator));
    }

    public record StructureSettings(HolderSet<Biome> biomes, Map<net.minecraft.world.entity.MobCategory, StructureSpawnOverride> spawnOverrides,
                                    GenerationStep.Decoration step, TerrainAdjustment terrainAdaptation) {
        private static final Codec<GenerationStep.Decoration> STEP_CODEC = StringRepresentable.fromEnum(GenerationStep.Decoration::values);
        public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Biome.LIST_CODEC.fieldOf("biomes").forGetter(StructureSettings::biomes),
                Codec.unboundedMap(StringRepresentable.fromEnum(net.minecraft.world.entity.MobCategory::values), StructureSpawnOverride.CODEC)
                        .fieldOf("spawn_overrides").forGetter(StructureSettings::spawnOverrides),
                STEP_CODEC.fieldOf("step").forGetter(StructureSettings::step),
                TerrainAdjustment.CODEC.optionalFieldOf("terrain_adaptation", TerrainAdjustment.NONE).forGetter(StructureSettings::terrainAdaptation)
        ).apply(i, StructureSettings::new));
    }

    public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, StructureTemplateManager structureTemplateManager,
                                    WorldgenRandom random, long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {
        public GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, StructureTemplateManager manager, long seed,
                                 ChunkPos chunkPos, LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {
            this(registryAccess, chunkGenerator, manager, makeRandom(seed, chunkPos), seed, chunkPos, heightAccessor, validBiome);
        }
        private static WorldgenRandom makeRandom(long seed, ChunkPos pos) {
            WorldgenRandom r = new WorldgenRandom(seed);
            r.setLargeFeatureSeed(seed, pos.x, pos.z);
            return r;
        }
    }

    public record GenerationStub(BlockPos position, Either<Consumer<StructurePiecesBuilder>, StructurePiecesBuilder> generator) {
        public GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) { this(position, Either.left(generator)); }

        public StructurePiecesBuilder getPiecesBuilder() {
            return generator.map(c -> {
                StructurePiecesBuilder b = new StructurePiecesBuilder();
                c.accept(b);
                return b;
            }, b -> b);
        }
    }
}
