// Stand-in for DataFixerUpper's RecordCodecBuilder: only what the mod calls.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.*;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public abstract class RecordCodecBuilder<O, F> {
    public abstract <T> DataResult<F> read(DynamicOps<T> ops, Map<String, T> input);
    public abstract <T> DataResult<Map<String, T>> write(O object, DynamicOps<T> ops, Map<String, T> out);

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>() {
            @Override public <T> DataResult<F> read(DynamicOps<T> ops, Map<String, T> input) { return codec.decode(ops, input); }
            @Override public <T> DataResult<Map<String, T>> write(O object, DynamicOps<T> ops, Map<String, T> out) { return codec.encode(getter.apply(object), ops, out); }
        };
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> b = builder.apply(new Instance<>());
        return new MapCodec<>() {
            @Override public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) { return b.read(ops, input); }
            @Override public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> out) { return b.write(input, ops, out); }
        };
    }

    @SuppressWarnings("unchecked")
    static <O, R> RecordCodecBuilder<O, R> combine(RecordCodecBuilder<O, ?>[] parts, Function<Object[], R> fn) {
        return new RecordCodecBuilder<>() {
            @Override public <T> DataResult<R> read(DynamicOps<T> ops, Map<String, T> input) {
                Object[] values = new Object[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    DataResult<?> r = parts[i].read(ops, input);
                    // This stops at the first failing field and returns only its message;
                    // DataFixerUpper's builder goes through every field and joins the messages of
                    // all failing fields with "; ".
                    if (r.isError()) return DataResult.error(() -> r.error().get().message());
                    values[i] = r.result().orElse(null);
                }
                return DataResult.success(fn.apply(values));
            }
            @Override public <T> DataResult<Map<String, T>> write(O object, DynamicOps<T> ops, Map<String, T> out) {
                for (RecordCodecBuilder<O, ?> p : parts) {
                    DataResult<Map<String, T>> r = p.write(object, ops, out);
                    if (r.isError()) return r;
                }
                return DataResult.success(out);
            }
        };
    }

    /**
     * The overloads stop at four fields; DataFixerUpper offers group for up to sixteen.
     */
    public static final class Instance<O> {
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) { return new P1<>(f1); }
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) { return new P2<>(f1, f2); }
        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) { return new P3<>(f1, f2, f3); }
        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) { return new P4<>(f1, f2, f3, f4); }
    }

    public static final class P1<O, F1> {
        private final RecordCodecBuilder<O, ?>[] parts;
        P1(RecordCodecBuilder<O, F1> f1) { this.parts = new RecordCodecBuilder[] {f1}; }
        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function<F1, R> fn) {
            return combine(parts, v -> fn.apply((F1) v[0]));
        }
    }

    public static final class P2<O, F1, F2> {
        private final RecordCodecBuilder<O, ?>[] parts;
        P2(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) { this.parts = new RecordCodecBuilder[] {f1, f2}; }
        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, BiFunction<F1, F2, R> fn) {
            return combine(parts, v -> fn.apply((F1) v[0], (F2) v[1]));
        }
    }

    public static final class P3<O, F1, F2, F3> {
        private final RecordCodecBuilder<O, ?>[] parts;
        P3(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) { this.parts = new RecordCodecBuilder[] {f1, f2, f3}; }
        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function3<F1, F2, F3, R> fn) {
            return combine(parts, v -> fn.apply((F1) v[0], (F2) v[1], (F3) v[2]));
        }
    }

    public static final class P4<O, F1, F2, F3, F4> {
        private final RecordCodecBuilder<O, ?>[] parts;
        P4(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) { this.parts = new RecordCodecBuilder[] {f1, f2, f3, f4}; }
        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function4<F1, F2, F3, F4, R> fn) {
            return combine(parts, v -> fn.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3]));
        }
    }
}
