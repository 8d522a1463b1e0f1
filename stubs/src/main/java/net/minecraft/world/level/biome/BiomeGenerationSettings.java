// Stand-in for Minecraft's BiomeGenerationSettings: placed features per step, only what the mod calls.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeGenerationSettings {
    public static final BiomeGenerationSettings EMPTY = new BiomeGenerationSettings(List.of());
    private final List<HolderSet<PlacedFeature>> features;

    BiomeGenerationSettings(List<HolderSet<PlacedFeature>> features) { this.features = features; }

    public List<HolderSet<PlacedFeature>> features() { return features; }
    /**
     * This stub compares features by identity, so an equal but separate PlacedFeature gives false,
     * unlike Minecraft, which looks the feature up in a set of the biome's feature values and so
     * matches by equals.
     */
    public boolean hasFeature(PlacedFeature f) {
        for (HolderSet<PlacedFeature> set : features) for (Holder<PlacedFeature> h : set) if (h.value() == f) return true;
        return false;
    }

    public static class PlainBuilder {
        protected final List<List<Holder<PlacedFeature>>> features = new ArrayList<>();

        public PlainBuilder addFeature(GenerationStep.Decoration step, Holder<PlacedFeature> feature) { return addFeature(step.ordinal(), feature); }
        public PlainBuilder addFeature(int step, Holder<PlacedFeature> feature) {
            while (features.size() <= step) features.add(new ArrayList<>());
            features.get(step).add(feature);
            return this;
        }
        public BiomeGenerationSettings build() {
            List<HolderSet<PlacedFeature>> l = new ArrayList<>();
            for (List<Holder<PlacedFeature>> f : features) l.add(HolderSet.direct(f));
            return new BiomeGenerationSettings(l);
        }
    }
}
