// Stand-in for DataFixerUpper's Codec: encodes a value into, and parses it from, any DynamicOps format.
package com.mojang.serialization;

import java.util.*;
import java.util.function.Function;
import java.util.stream.Stream;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Integer> INT = new Codec<>() {
        // Encodes through createNumeric, since this stub's DynamicOps has no createInt, while
        // DataFixerUpper's Codec.INT calls ops.createInt.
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
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) { return all(input.stream().map(a -> self.encodeStart(ops, a))).map(l -> ops.createList(l.stream())); }
            @Override public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) { return ops.getStream(input).flatMap(s -> all(s.map(t -> self.parse(ops, t)))); }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> input) {
                return all(input.entrySet().stream().map(e -> entry(keyCodec.encodeStart(ops, e.getKey()), valueCodec.encodeStart(ops, e.getValue())))).map(l -> ops.createMap(map(l)));
            }

            @Override
            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(s -> all(s.map(e -> entry(keyCodec.parse(ops, e.getKey()), valueCodec.parse(ops, e.getValue())))).map(Codec::map));
            }
        };
    }

    private static <K, V> DataResult<Map.Entry<K, V>> entry(DataResult<K> key, DataResult<V> value) { return key.flatMap(k -> value.map(v -> Map.entry(k, v))); }

    private static <K, V> Map<K, V> map(List<Map.Entry<K, V>> entries) {
        Map<K, V> out = new LinkedHashMap<>();
        entries.forEach(e -> out.put(e.getKey(), e.getValue()));
        return out;
    }

    private static <R> DataResult<List<R>> all(Stream<DataResult<R>> results) {
        List<R> out = new ArrayList<>();
        for (DataResult<R> r : (Iterable<DataResult<R>>) results::iterator) {
            // Stops at the first failing element and keeps nothing, while DataFixerUpper's list
            // and map codecs go through every element and return the parsed ones as a partial
            // result with the error.
            if (r.isError()) return r.map(List::of);
            out.add(r.getOrThrow());
        }
        return DataResult.success(List.copyOf(out));
    }
}
