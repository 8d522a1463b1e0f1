// Stand-in for Minecraft's Biome: climate, spawns and features, only what the mod calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;

public final class Biome {
    /** "#namespace:tag", one biome id, or a list of ids (as RegistryCodecs.homogeneousList reads them). */
    public static final Codec<HolderSet<Biome>> LIST_CODEC = new Codec<>() {
        private final Codec<Holder<Biome>> one = RegistryFixedCodec.create(Registries.BIOME);
        private final Codec<List<Holder<Biome>>> many = Codec.list(one);

        @Override public <T> DataResult<Pair<HolderSet<Biome>, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<String> str = ops.getStringValue(input);
            if (str.isSuccess()) {
                String v = str.result().get();
                if (v.startsWith("#")) {
                    return ResourceLocation.read(v.substring(1)).map(id -> {
                        Registry<Biome> r = BuiltInRegistries.byKey(Registries.BIOME);
                        return Pair.of((HolderSet<Biome>) new HolderSet.Named<>(r.holderOwner(), TagKey.create(Registries.BIOME, id)), ops.empty());
                    });
                }
                return one.decode(ops, input).map(p -> Pair.of((HolderSet<Biome>) HolderSet.direct(p.getFirst()), p.getSecond()));
            }
            return many.decode(ops, input).map(p -> Pair.of((HolderSet<Biome>) HolderSet.direct(p.getFirst()), p.getSecond()));
        }
        @Override public <T> DataResult<T> encode(HolderSet<Biome> input, DynamicOps<T> ops, T prefix) {
            if (input.unwrapKey().isPresent()) return DataResult.success(ops.createString("#" + input.unwrapKey().get().location()));
            return many.encode(input.stream().toList(), ops, prefix);
        }
    };
    private final boolean hasPrecipitation;
    private final float temperature;
    private final float downfall;
    private final ModifiableBiomeInfo modifiableBiomeInfo;

    public Biome(boolean hasPrecipitation, float temperature, float downfall, MobSpawnSettings mobSettings, BiomeGenerationSettings generationSettings) {
        this.hasPrecipitation = hasPrecipitation;
        this.temperature = temperature;
        this.downfall = downfall;
        this.modifiableBiomeInfo = new ModifiableBiomeInfo(new ModifiableBiomeInfo.BiomeInfo(mobSettings, generationSettings));
    }

    public MobSpawnSettings getMobSettings() { return modifiableBiomeInfo.get().mobSpawnSettings(); }
    public BiomeGenerationSettings getGenerationSettings() { return modifiableBiomeInfo.get().generationSettings(); }
    /** The spawns and features as built, then as NeoForge's biome modifiers left them. */
    public ModifiableBiomeInfo modifiableBiomeInfo() { return modifiableBiomeInfo; }
    /** Cools by height above sea level (64), as the host does, without the noise term. */
    public float getTemperature(BlockPos pos) {
        if (pos.getY() > 80) return temperature - (pos.getY() - 80) * 0.05F / 40.0F;
        return temperature;
    }
    public boolean hasPrecipitation() { return hasPrecipitation; }
    public boolean coldEnoughToSnow(BlockPos pos) { return !warmEnoughToRain(pos); }
    public boolean warmEnoughToRain(BlockPos pos) { return getTemperature(pos) >= 0.15F; }

    public static class BiomeBuilder {
        private boolean hasPrecipitation = true;
        private float temperature = 0.8F;
        private float downfall = 0.4F;
        private MobSpawnSettings mobSettings = MobSpawnSettings.EMPTY;
        private BiomeGenerationSettings generationSettings = BiomeGenerationSettings.EMPTY;

        /**
         * Builds from the fixed defaults above, which nothing here can change; Minecraft's builder
         * has no defaults for temperature, downfall, spawns or features and throws
         * IllegalStateException if any is unset.
         */
        public Biome build() { return new Biome(hasPrecipitation, temperature, downfall, mobSettings, generationSettings); }
    }
}
