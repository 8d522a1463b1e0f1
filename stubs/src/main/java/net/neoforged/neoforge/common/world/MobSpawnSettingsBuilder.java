// Stand-in for NeoForge's MobSpawnSettingsBuilder: only what the mod calls.
package net.neoforged.neoforge.common.world;

import java.util.List;
import java.util.Set;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.MobSpawnSettings;

public class MobSpawnSettingsBuilder extends MobSpawnSettings.Builder {
    public MobSpawnSettingsBuilder(MobSpawnSettings orig) {
        for (MobCategory c : MobCategory.values()) spawners.get(c).addAll(orig.getMobs(c).unwrap());
        creatureGenerationProbability = orig.getCreatureProbability();
    }

    public Set<MobCategory> getSpawnerTypes() { return spawners.keySet(); }
    public List<MobSpawnSettings.SpawnerData> getSpawner(MobCategory category) { return spawners.get(category); }
    public float getProbability() { return creatureGenerationProbability; }
}
