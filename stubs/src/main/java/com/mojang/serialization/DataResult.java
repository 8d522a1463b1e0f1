// Stand-in for DataFixerUpper's DataResult: only what the mod calls.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    /**
     * Unlike DataFixerUpper's DataResult.Error, this record holds no partial result or lifecycle,
     * so a failed result never carries a value through map, flatMap or mapError.
     */
    public record Error<R>(Supplier<String> messageSupplier) {
        public String message() { return messageSupplier.get(); }
    }

    private final R value;
    private final Error<R> error;

    private DataResult(R value, Error<R> error) { this.value = value; this.error = error; }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, new Error<>(message)); }

    public Optional<R> result() { return error == null ? Optional.ofNullable(value) : Optional.empty(); }
    public Optional<Error<R>> error() { return Optional.ofNullable(error); }
    public boolean isSuccess() { return error == null; }
    public boolean isError() { return error != null; }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return error == null ? success(f.apply(value)) : new DataResult<>(null, new Error<>(error.messageSupplier()));
    }
    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        return error == null ? f.apply(value) : new DataResult<>(null, new Error<>(error.messageSupplier()));
    }
    public DataResult<R> mapError(Function<String, String> f) {
        return error == null ? this : error(() -> f.apply(error.message()));
    }
    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (error != null) throw exception.apply(error.message());
        return value;
    }
    @Override public String toString() { return error == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + error.message() + "']"; }
}
