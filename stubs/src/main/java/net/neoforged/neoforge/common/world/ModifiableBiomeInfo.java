// Stand-in for NeoForge's ModifiableBiomeInfo: a biome's spawns and features, modified by BiomeModifiers.
package net.neoforged.neoforge.common.world;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.MobSpawnSettings;

public class ModifiableBiomeInfo {
    private final BiomeInfo originalBiomeInfo;
    @Nullable private BiomeInfo modifiedBiomeInfo;

    public ModifiableBiomeInfo(BiomeInfo original) { this.originalBiomeInfo = original; }

    public BiomeInfo get() { return modifiedBiomeInfo == null ? originalBiomeInfo : modifiedBiomeInfo; }

    /** Runs every modifier over the biome, phase by phase, and keeps the result. */
    public boolean applyBiomeModifiers(Holder<Biome> biome, List<BiomeModifier> modifiers) {
        // NeoForge throws if the biome is already modified; here a second call just starts over
        // from the original.
        BiomeInfo.Builder builder = BiomeInfo.Builder.copyOf(originalBiomeInfo);
        for (BiomeModifier.Phase phase : BiomeModifier.Phase.values())
            for (BiomeModifier m : modifiers) m.modify(biome, phase, builder);
        modifiedBiomeInfo = builder.build();
        return true;
    }

    /**
     * NeoForge's BiomeInfo also carries climate settings and special effects.
     */
    public record BiomeInfo(MobSpawnSettings mobSpawnSettings, BiomeGenerationSettings generationSettings) {
        public static class Builder {
            private final MobSpawnSettingsBuilder mobSpawnSettings;
            private final BiomeGenerationSettingsBuilder generationSettings;

            private Builder(MobSpawnSettingsBuilder spawns, BiomeGenerationSettingsBuilder gen) { this.mobSpawnSettings = spawns; this.generationSettings = gen; }

            public static Builder copyOf(BiomeInfo original) {
                return new Builder(new MobSpawnSettingsBuilder(original.mobSpawnSettings()), new BiomeGenerationSettingsBuilder(original.generationSettings()));
            }
            public MobSpawnSettingsBuilder getMobSpawnSettings() { return mobSpawnSettings; }
            public BiomeGenerationSettingsBuilder getGenerationSettings() { return generationSettings; }
            public BiomeInfo build() { return new BiomeInfo(mobSpawnSettings.build(), generationSettings.build()); }
        }
    }
}
