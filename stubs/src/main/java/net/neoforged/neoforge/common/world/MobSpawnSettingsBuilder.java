// Stand-in for NeoForge's MobSpawnSettingsBuilder: only what the mod calls.
package net.neoforged.neoforge.common.world;

import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.MobSpawnSettings;

public class MobSpawnSettingsBuilder extends MobSpawnSettings.Builder {
    /**
     * Unlike NeoForge's builder, spawn costs are not copied.
     */
    public MobSpawnSettingsBuilder(MobSpawnSettings orig) {
        for (MobCategory c : MobCategory.values()) spawners.get(c).addAll(orig.getMobs(c).unwrap());
        creatureGenerationProbability = orig.getCreatureProbability();
    }
}
