// Stand-in for DataFixerUpper's Codec: encodes a value into, and parses it from, any DynamicOps format.
package com.mojang.serialization;

import java.util.*;
import java.util.function.Function;
import java.util.stream.Stream;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Integer> INT = new Codec<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer input) { return DataResult.success(ops.createNumeric(input)); }
        @Override public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::intValue); }
    };
    Codec<Boolean> BOOL = new Codec<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) { return DataResult.success(ops.createBoolean(input)); }
        @Override public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input); }
    };
    Codec<String> STRING = new Codec<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) { return DataResult.success(ops.createString(input)); }
        @Override public <T> DataResult<String> parse(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }
    };

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check, check); }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    @SuppressWarnings("unchecked")
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) { return ((DataResult<A>) from.apply(input)).flatMap(a -> self.encodeStart(ops, a)); }
            @Override public <T> DataResult<S> parse(DynamicOps<T> ops, T input) { return self.parse(ops, input).flatMap(a -> (DataResult<S>) to.apply(a)); }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                return all(input.stream().map(a -> self.encodeStart(ops, a))).map(l -> ops.createList(l.stream()));
            }

            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) { return ops.getStream(input).flatMap(s -> all(s.map(t -> self.parse(ops, t)))); }
        };
    }

    @SuppressWarnings("unchecked")
    private static <R> DataResult<List<R>> all(Stream<DataResult<R>> results) {
        List<R> out = new ArrayList<>();
        for (DataResult<R> r : (Iterable<DataResult<R>>) results::iterator) {
            if (r.isError()) return (DataResult<List<R>>) (DataResult<?>) r;
            out.add(r.getOrThrow());
        }
        return DataResult.success(List.copyOf(out));
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> input) {
                Map<T, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> e : input.entrySet()) {
                    DataResult<T> k = keyCodec.encodeStart(ops, e.getKey()), v = valueCodec.encodeStart(ops, e.getValue());
                    if (k.isError() || v.isError()) return k.isError() ? k : v;
                    out.put(k.getOrThrow(), v.getOrThrow());
                }
                return DataResult.success(ops.createMap(out));
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(s -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Map.Entry<T, T> e : (Iterable<Map.Entry<T, T>>) s::iterator) {
                        DataResult<K> k = keyCodec.parse(ops, e.getKey());
                        DataResult<V> v = valueCodec.parse(ops, e.getValue());
                        if (k.isError() || v.isError()) return (DataResult<Map<K, V>>) (DataResult<?>) (k.isError() ? k : v);
                        out.put(k.getOrThrow(), v.getOrThrow());
                    }
                    return DataResult.success(out);
                });
            }
        };
    }
}
