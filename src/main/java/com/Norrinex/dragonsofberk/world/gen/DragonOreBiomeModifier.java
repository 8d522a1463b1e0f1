package com.Norrinex.dragonsofberk.world.gen;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.config.configs.DragonOreGenConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;

/**
 * Generic BiomeModifier for dragon-unique ore generation. A biome gets the ore if any of:
 *   1. Biome set       — the biome is in the modifier's biome set.
 *   2. Config biome_id — the ore's config entry allows the biome.
 *   3. Fallback        — the config opts in and the biome lacks the ore's excluded dimension tags.
 */
public record DragonOreBiomeModifier(
    Holder<PlacedFeature> feature,
    HolderSet<Biome> biomes,
    String configKey
) implements BiomeModifier {

    /**
     * Ores are always added in the UNDERGROUND_ORES decoration step.
     */
    private static final GenerationStep.Decoration STEP = GenerationStep.Decoration.UNDERGROUND_ORES;

    public static final MapCodec<DragonOreBiomeModifier> CODEC = RecordCodecBuilder.mapCodec(instance ->
        instance.group(
            PlacedFeature.CODEC.fieldOf("feature").forGetter(DragonOreBiomeModifier::feature),
            Biome.LIST_CODEC.fieldOf("biomes").forGetter(DragonOreBiomeModifier::biomes),
            Codec.STRING.fieldOf("config_key").forGetter(DragonOreBiomeModifier::configKey)
        ).apply(instance, DragonOreBiomeModifier::new)
    );

    @Override
    public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        // Only the ADD phase adds anything, so the feature is added at most once per biome.
        if (phase != Phase.ADD) return;
        if (!appliesTo(biome)) return;
        builder.getGenerationSettings().addFeature(STEP, feature);
    }

    /**
     * The checks run in order. While ModConfigs.oreGenConfig is null, only the biome set counts. A
     * biome without a registry key cannot match by id but can still pass the fallback.
     */
    private boolean appliesTo(Holder<Biome> biome) {
        if (biomes.contains(biome)) return true;
        DragonOreGenConfig cfg = ModConfigs.oreGenConfig;
        if (cfg == null) return false;
        Optional<ResourceKey<Biome>> key = biome.unwrapKey();
        if (key.isPresent() && cfg.allowsBiome(configKey, key.get().location())) return true;
        // Optional fallback by dimension tags: the biome must carry none of the
        // dimension tags this ore is excluded from.
        return cfg.assumesWhenUntagged(configKey) && isUntaggedDimension(biome);
    }

    private boolean isUntaggedDimension(Holder<Biome> biome) {
        // Only "belzium" and "gronckle_iron" have a fallback, and any other configKey never passes
        // it. Belzium needs neither the overworld nor the nether tag. Gronckle iron needs neither
        // the nether nor the end tag. A biome with no dimension tag passes both.
        if ("belzium".equals(configKey)) {
            return !biome.is(BiomeTags.IS_OVERWORLD)
                && !biome.is(BiomeTags.IS_NETHER);
        }
        if ("gronckle_iron".equals(configKey)) {
            return !biome.is(BiomeTags.IS_NETHER)
                && !biome.is(BiomeTags.IS_END);
        }
        return false;
    }

    @Override
    public MapCodec<? extends BiomeModifier> codec() {
        // Must return the codec registered as "ore_gen", so the modifier encodes back with the
        // same type.
        return ModBiomeModifierSerializers.ORE_GEN.get();
    }
}
