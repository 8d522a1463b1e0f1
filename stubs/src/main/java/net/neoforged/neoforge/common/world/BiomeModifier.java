// Stand-in for NeoForge's BiomeModifier: only what the mod calls.
package net.neoforged.neoforge.common.world;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public interface BiomeModifier {
    /** {"type": serializer id from BIOME_MODIFIER_SERIALIZERS, ...the modifier's own fields}. */
    com.mojang.serialization.Codec<BiomeModifier> DIRECT_CODEC = com.mojang.serialization.Codec.lazyInitialized(
            () -> net.neoforged.neoforge.registries.NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS.byNameCodec())
            .dispatch(BiomeModifier::codec, java.util.function.Function.identity());

    void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder);
    MapCodec<? extends BiomeModifier> codec();

    enum Phase { BEFORE_EVERYTHING, ADD, REMOVE, MODIFY, AFTER_EVERYTHING }
}
