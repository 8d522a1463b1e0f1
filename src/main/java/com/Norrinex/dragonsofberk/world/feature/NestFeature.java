package com.Norrinex.dragonsofberk.world.feature;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Nest feature.
 *
 * Places the configured NBT structure template centred on the origin with a random
 * rotation and the optional processor list applied, then fills air and fluid gaps
 * under its footprint with dirt.
 */
public class NestFeature extends Feature<NestFeatureConfig> {

    public NestFeature(Codec<NestFeatureConfig> codec) {
        super(codec);
    }

    /**
     * Returns false and places nothing when the ground check fails or the template id is not
     * loaded. Otherwise it always returns true, even if the dirt fill changes nothing.
     */
    @Override
    public boolean place(FeaturePlaceContext<NestFeatureConfig> ctx) {
        WorldGenLevel level = ctx.level();
        RandomSource random = ctx.random();
        BlockPos origin = ctx.origin();

        // Origin must sit on a block that is neither air nor fluid.
        BlockState ground = level.getBlockState(origin.below());
        if (ground.isAir() || !ground.getFluidState().isEmpty()) return false;

        StructureTemplateManager templateManager =
            level.getLevel().getServer().getStructureManager();

        Optional<StructureTemplate> optional = templateManager.get(ctx.config().template());
        if (optional.isEmpty()) return false;

        StructureTemplate template = optional.get();
        // The rotation is drawn from the feature's random, so the same placement seed gives the
        // same rotation.
        Rotation rotation = Rotation.getRandom(random);

        StructurePlaceSettings settings = new StructurePlaceSettings()
            .setRotation(rotation)
            .setMirror(Mirror.NONE)
            .setIgnoreEntities(false);

        // Apply the config's processor list, if one is set and registered.
        ctx.config().processors().ifPresent(processorId -> {
            ResourceKey<StructureProcessorList> key =
                ResourceKey.create(Registries.PROCESSOR_LIST, processorId);
            // lookupOrThrow throws if the processor-list registry itself is absent. An id that is
            // not in it is ignored, and the template is placed without processors.
            level.registryAccess().lookupOrThrow(Registries.PROCESSOR_LIST).get(key).ifPresent(holder ->
                holder.value().list().forEach(settings::addProcessor));
        });

        Vec3i size = template.getSize();
        // Integer halving gives, for example, size 7 → 3 and size 8 → 4. Odd sizes land the middle
        // column on the origin, and even sizes are off by half a block.
        int halfX = size.getX() / 2;
        int halfZ = size.getZ() / 2;

        BlockPos offset = origin.offset(-halfX, 0, -halfZ);
        // The pivot is relative to the template corner. With offset = origin - half, the pivot
        // sits on the origin, so every rotation stays centred there.
        BlockPos pivot = new BlockPos(halfX, 0, halfZ);

        // Flag 2 sends changes to clients without neighbour block updates. The dirt fill below
        // uses the same flag.
        template.placeInWorld(level, offset, pivot, settings, random, 2);

        // Fill air/fluid below the footprint with dirt, down to solid ground (at most 10 blocks).
        int radius = Math.max(halfX, halfZ);
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // The fill starts one block under the template's base layer. Each column stops at
                // the first block that is neither air nor fluid, or after 10 blocks, leaving
                // deeper gaps unfilled.
                for (int dy = -1; dy >= -10; dy--) {
                    BlockPos fillPos = origin.offset(dx, dy, dz);
                    BlockState bs = level.getBlockState(fillPos);
                    if (!bs.isAir() && bs.getFluidState().isEmpty()) break;
                    level.setBlock(fillPos, Blocks.DIRT.defaultBlockState(), 2);
                }
            }
        }

        return true;
    }
}
