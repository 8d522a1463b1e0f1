// Stand-in for Minecraft's VerticalAnchor: only what the mod calls ({"absolute"|"above_bottom"|"below_top": n}).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public record VerticalAnchor(String kind, int value) {
    public static final Codec<VerticalAnchor> CODEC = Codec.unboundedMap(Codec.STRING, Codec.INT).comapFlatMap(
            m -> m.size() == 1 && java.util.Set.of("absolute", "above_bottom", "below_top").contains(m.keySet().iterator().next())
                    ? DataResult.success(new VerticalAnchor(m.keySet().iterator().next(), m.values().iterator().next()))
                    : DataResult.error(() -> "Not a vertical anchor: " + m),
            a -> java.util.Map.of(a.kind, a.value));

    public static VerticalAnchor absolute(int y) { return new VerticalAnchor("absolute", y); }

    public int resolveY(WorldGenerationContext context) {
        return switch (kind) {
            case "above_bottom" -> context.getMinGenY() + value;
            case "below_top" -> context.getMinGenY() + context.getGenDepth() - 1 - value;
            // Any other kind, which the public constructor accepts, resolves as absolute;
            // Minecraft has only three anchor types.
            default -> value;
        };
    }
}
