// Stand-in for Minecraft's StructurePlacement: only what the mod calls (which chunks may hold a start of the set).
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;

public abstract class StructurePlacement {
    public static final Codec<StructurePlacement> CODEC = Codec.lazyInitialized(() -> {
        java.util.Objects.requireNonNull(StructurePlacementType.RANDOM_SPREAD); // the vanilla types register as their class loads
        return BuiltInRegistries.byKey(Registries.STRUCTURE_PLACEMENT).byNameCodec().dispatch(StructurePlacement::type, StructurePlacementType::codec);
    });

    public abstract StructurePlacementType<?> type();
}
