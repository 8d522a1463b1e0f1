// Stand-in for Minecraft's MobSpawnSettings: spawns per category, only what the mod calls.
package net.minecraft.world.level.biome;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.util.random.WeightedEntry;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    public static final MobSpawnSettings EMPTY = new MobSpawnSettings(0.1F, new EnumMap<>(MobCategory.class));
    private final float creatureGenerationProbability;
    private final Map<MobCategory, WeightedRandomList<SpawnerData>> spawners;

    public MobSpawnSettings(float creatureGenerationProbability, Map<MobCategory, WeightedRandomList<SpawnerData>> spawners) {
        this.creatureGenerationProbability = creatureGenerationProbability;
        this.spawners = spawners;
    }

    public WeightedRandomList<SpawnerData> getMobs(MobCategory category) { return spawners.getOrDefault(category, WeightedRandomList.create()); }
    public float getCreatureProbability() { return creatureGenerationProbability; }

    public static class SpawnerData extends WeightedEntry.IntrusiveBase {
        /**
         * Takes any counts, while Minecraft's codec needs positive counts and rejects minCount
         * above maxCount.
         */
        public static final com.mojang.serialization.Codec<SpawnerData> CODEC = com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
                net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.byNameCodec().fieldOf("type").forGetter(d -> d.type),
                com.mojang.serialization.Codec.INT.fieldOf("weight").forGetter(d -> d.getWeight().asInt()),
                com.mojang.serialization.Codec.INT.fieldOf("minCount").forGetter(d -> d.minCount),
                com.mojang.serialization.Codec.INT.fieldOf("maxCount").forGetter(d -> d.maxCount)
        ).apply(i, SpawnerData::new));
        public final EntityType<?> type;
        public final int minCount;
        public final int maxCount;

        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
            super(weight);
            // Keeps the type as given; Minecraft's constructor swaps a type of the MISC category
            // for the pig.
            this.type = type;
            this.minCount = minCount;
            this.maxCount = maxCount;
        }

        @Override public String toString() { return EntityType.getKey(type) + "*(" + minCount + "-" + maxCount + "):" + getWeight(); }
    }

    public static class Builder {
        protected final Map<MobCategory, List<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);
        protected float creatureGenerationProbability = 0.1F;

        public Builder() {
            for (MobCategory c : MobCategory.values()) spawners.put(c, new java.util.ArrayList<>());
        }

        public Builder addSpawn(MobCategory category, SpawnerData data) { spawners.get(category).add(data); return this; }
        public MobSpawnSettings build() {
            Map<MobCategory, WeightedRandomList<SpawnerData>> m = new EnumMap<>(MobCategory.class);
            spawners.forEach((k, v) -> m.put(k, WeightedRandomList.create(List.copyOf(v))));
            return new MobSpawnSettings(creatureGenerationProbability, m);
        }
    }
}
