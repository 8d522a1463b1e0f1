// Stand-in for NeoForge's BiomeGenerationSettingsBuilder: only what the mod calls.
package net.neoforged.neoforge.common.world;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeGenerationSettingsBuilder extends BiomeGenerationSettings.PlainBuilder {
    public BiomeGenerationSettingsBuilder(BiomeGenerationSettings orig) {
        var l = orig.features();
        // Only features are copied; NeoForge's builder also copies carvers.
        for (int i = 0; i < l.size(); i++) for (Holder<PlacedFeature> h : l.get(i)) addFeature(i, h);
    }
}
