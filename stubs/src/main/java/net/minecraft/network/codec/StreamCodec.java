// Stand-in for Minecraft's StreamCodec: only what the mod calls.
package net.minecraft.network.codec;

import com.mojang.datafixers.util.*;

import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Overloads exist here for one, two, three and five codecs only; Minecraft's StreamCodec also has
 * a four-codec composite, so code that calls it compiles against the game but not against this
 * stub.
 */
public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            @Override public V decode(B buffer) { return decoder.decode(buffer); }
            @Override public void encode(B buffer, V value) { encoder.encode(buffer, value); }
        };
    }

    static <B, V> StreamCodec<B, V> unit(V expected) {
        return of((b, v) -> {
            if (!v.equals(expected)) throw new IllegalStateException("Can't encode '" + v + "', expected '" + expected + "'");
        }, b -> expected);
    }

    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        StreamCodec<B, V> self = this;
        return of((b, o) -> self.encode(b, from.apply(o)), b -> to.apply(self.decode(b)));
    }

    @SuppressWarnings("unchecked")
    default <S extends B> StreamCodec<S, V> cast() { return (StreamCodec<S, V>) this; }

    default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> op) { return op.apply(this); }

    @FunctionalInterface
    interface CodecOperation<B, S, T> {
        StreamCodec<B, T> apply(StreamCodec<B, S> codec);
    }

    static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, Function<T1, C> factory) {
        return new StreamCodec<>() {
            @Override public C decode(B b) {
                T1 t1 = codec1.decode(b);
                return factory.apply(t1);
            }
            @Override public void encode(B b, C v) {
                codec1.encode(b, getter1.apply(v));
            }
        };
    }

    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, BiFunction<T1, T2, C> factory) {
        return new StreamCodec<>() {
            @Override public C decode(B b) {
                T1 t1 = codec1.decode(b);
                T2 t2 = codec2.decode(b);
                return factory.apply(t1, t2);
            }
            @Override public void encode(B b, C v) {
                codec1.encode(b, getter1.apply(v));
                codec2.encode(b, getter2.apply(v));
            }
        };
    }

    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, StreamCodec<? super B, T3> codec3, Function<C, T3> getter3, Function3<T1, T2, T3, C> factory) {
        return new StreamCodec<>() {
            @Override public C decode(B b) {
                T1 t1 = codec1.decode(b);
                T2 t2 = codec2.decode(b);
                T3 t3 = codec3.decode(b);
                return factory.apply(t1, t2, t3);
            }
            @Override public void encode(B b, C v) {
                codec1.encode(b, getter1.apply(v));
                codec2.encode(b, getter2.apply(v));
                codec3.encode(b, getter3.apply(v));
            }
        };
    }

    static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, StreamCodec<? super B, T3> codec3, Function<C, T3> getter3, StreamCodec<? super B, T4> codec4, Function<C, T4> getter4, StreamCodec<? super B, T5> codec5, Function<C, T5> getter5, Function5<T1, T2, T3, T4, T5, C> factory) {
        return new StreamCodec<>() {
            @Override public C decode(B b) {
                T1 t1 = codec1.decode(b);
                T2 t2 = codec2.decode(b);
                T3 t3 = codec3.decode(b);
                T4 t4 = codec4.decode(b);
                T5 t5 = codec5.decode(b);
                return factory.apply(t1, t2, t3, t4, t5);
            }
            @Override public void encode(B b, C v) {
                codec1.encode(b, getter1.apply(v));
                codec2.encode(b, getter2.apply(v));
                codec3.encode(b, getter3.apply(v));
                codec4.encode(b, getter4.apply(v));
                codec5.encode(b, getter5.apply(v));
            }
        };
    }
}
