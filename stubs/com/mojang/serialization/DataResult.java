// Stand-in for DataFixerUpper's DataResult: a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.*;

public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {
    static <R> DataResult<R> success(R result) { return new Success<>(result); }
    static <R> DataResult<R> error(Supplier<String> message) { return new Error<>(message); }

    default Optional<R> result() { return this instanceof Success<R> s ? Optional.of(s.value()) : Optional.empty(); }
    default Optional<Error<R>> error() { return this instanceof Error<R> e ? Optional.of(e) : Optional.empty(); }
    default boolean isError() { return this instanceof Error; }
    default <T> DataResult<T> map(Function<? super R, ? extends T> f) { return flatMap(r -> success(f.apply(r))); }
    default DataResult<R> mapError(Function<String, String> f) { return this instanceof Error<R> e ? error(() -> f.apply(e.message())) : this; }

    @SuppressWarnings("unchecked")
    default <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        return this instanceof Success<R> s ? f.apply(s.value()) : (DataResult<T>) this;
    }

    default R getOrThrow() {
        if (this instanceof Error<R> e) throw new IllegalStateException(e.message());
        return ((Success<R>) this).value();
    }

    /**
     * Always empty on an error here, because this stub's Error holds no partial value, while
     * DataFixerUpper returns the error's partial result when it has one.
     */
    default Optional<R> resultOrPartial(Consumer<String> onError) {
        if (this instanceof Error<R> e) onError.accept(e.message());
        return result();
    }

    record Success<R>(R value) implements DataResult<R> {
    }

    /**
     * Holds only the message, unlike DataFixerUpper's Error, which also carries an optional
     * partial result and a lifecycle.
     */
    record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
        public String message() { return messageSupplier.get(); }
    }
}
