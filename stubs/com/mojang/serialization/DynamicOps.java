// Stand-in for DataFixerUpper's DynamicOps: how to build and read one serialized format.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T createNumeric(Number n);
    T createString(String value);
    T createList(Stream<T> values);
    T createMap(Map<T, T> map);
    DataResult<Number> getNumberValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<Stream<T>> getStream(T input);
    DataResult<Stream<Map.Entry<T, T>>> getMapValues(T input);

    default T createBoolean(boolean v) { return createNumeric((byte) (v ? 1 : 0)); }
    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }

    default DataResult<T> get(T input, String key) {
        return getMapValues(input).flatMap(s -> s.filter(e -> getStringValue(e.getKey()).result().filter(key::equals).isPresent()).findFirst()
                .map(e -> DataResult.success(e.getValue())).orElseGet(() -> DataResult.error(() -> "No key " + key + " in " + input)));
    }
}
