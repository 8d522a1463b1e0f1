// Stand-in for Minecraft's BlockState: only what the mod calls.
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
    /** {"Name": block id, "Properties": {name: value}}, as structure and worldgen data write a state. */
    public static final com.mojang.serialization.Codec<BlockState> CODEC = com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
            net.minecraft.core.registries.BuiltInRegistries.BLOCK.byNameCodec().fieldOf("Name").forGetter(BlockState::getBlock),
            com.mojang.serialization.Codec.unboundedMap(com.mojang.serialization.Codec.STRING, com.mojang.serialization.Codec.STRING)
                    .optionalFieldOf("Properties", Map.of()).forGetter(BlockState::hostPropertyNames)
    ).apply(i, BlockState::hostWithProperties));

    private static Map<String, String> hostPropertyNames(BlockState s) {
        Map<String, String> out = new java.util.TreeMap<>();
        for (Map.Entry<Property<?>, Comparable<?>> e : s.getValues().entrySet()) out.put(e.getKey().getName(), nameOf(e.getKey(), e.getValue()));
        return out;
    }
    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String nameOf(Property<T> p, Comparable<?> v) { return p.getName((T) v); }
    private static BlockState hostWithProperties(Block block, Map<String, String> props) {
        BlockState s = block.defaultBlockState();
        for (Map.Entry<String, String> e : props.entrySet()) {
            Property<?> p = block.getStateDefinition().getProperty(e.getKey());
            if (p != null) s = withValue(s, p, e.getValue());
        }
        return s;
    }
    private static <T extends Comparable<T>> BlockState withValue(BlockState s, Property<T> p, String v) { return p.getValue(v).map(val -> s.setValue(p, val)).orElse(s); }

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

    @Override protected BlockState asState() { return this; }
}
