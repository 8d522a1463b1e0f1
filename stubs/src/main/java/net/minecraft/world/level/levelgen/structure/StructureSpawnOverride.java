// Stand-in for Minecraft's StructureSpawnOverride: only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.util.StringRepresentable;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.level.biome.MobSpawnSettings;

public record StructureSpawnOverride(BoundingBoxType boundingBox, WeightedRandomList<MobSpawnSettings.SpawnerData> spawns) {
    public static final com.mojang.serialization.Codec<StructureSpawnOverride> CODEC = com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
            StringRepresentable.fromEnum(BoundingBoxType::values).fieldOf("bounding_box").forGetter(StructureSpawnOverride::boundingBox),
            MobSpawnSettings.SpawnerData.CODEC.listOf().xmap(WeightedRandomList::create, WeightedRandomList::unwrap).fieldOf("spawns").forGetter(StructureSpawnOverride::spawns)
    ).apply(i, StructureSpawnOverride::new));

    public enum BoundingBoxType implements StringRepresentable {
        PIECE("piece"), STRUCTURE("full");

        private final String id;

        BoundingBoxType(String id) { this.id = id; }

        @Override public String getSerializedName() { return id; }
    }
}
