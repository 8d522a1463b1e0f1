// Stand-in for Minecraft's PlacementModifier: only what the mod calls.
package net.minecraft.world.level.levelgen.placement;

import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public abstract class PlacementModifier {
    /** {"type": placement modifier type id, ...the modifier's own fields}. */
    public static final com.mojang.serialization.Codec<PlacementModifier> CODEC = com.mojang.serialization.Codec.lazyInitialized(() -> {
        java.util.Objects.requireNonNull(PlacementModifierType.COUNT); // the vanilla types register as their class loads
        return net.minecraft.core.registries.BuiltInRegistries.PLACEMENT_MODIFIER_TYPE.byNameCodec().dispatch(PlacementModifier::type, PlacementModifierType::codec);
    });

    public abstract Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos);
    public abstract PlacementModifierType<?> type();
}
