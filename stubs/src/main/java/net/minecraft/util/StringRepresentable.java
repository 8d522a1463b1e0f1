// Stand-in for Minecraft's StringRepresentable: only what the mod calls.
package net.minecraft.util;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) { return new EnumCodec<>(values.get()); }

    /** Reads and writes an enum constant by its serialized name. */
    class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
        private final Map<String, E> byName = new HashMap<>();

        public EnumCodec(E[] values) { for (E e : values) byName.put(e.getSerializedName(), e); }

        /**
         * Always reads and writes names, while Minecraft's enum codec uses ordinals under
         * compressed ops.
         */
        @Override public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
            return Codec.STRING.decode(ops, input).flatMap(p -> {
                E e = byName.get(p.getFirst());
                return e == null ? DataResult.error(() -> "Unknown element name: " + p.getFirst()) : DataResult.success(Pair.of(e, p.getSecond()));
            });
        }
        @Override public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) { return Codec.STRING.encode(input.getSerializedName(), ops, prefix); }
    }
}
