// Stand-in for Minecraft 1.21.1's DataComponentMap: a read-only set of component values by type.
package net.minecraft.core.component;

import java.util.*;

public interface DataComponentMap {
    DataComponentMap EMPTY = builder().build();

    <T> T get(DataComponentType<? extends T> type);

    Set<DataComponentType<?>> keySet();

    default boolean has(DataComponentType<?> type) { return get(type) != null; }
    default int size() { return keySet().size(); }
    default boolean isEmpty() { return size() == 0; }

    default <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    static Builder builder() { return new Builder(); }

    class Builder {
        private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            if (value == null) values.remove(type);
            else values.put(type, value);
            return this;
        }

        public Builder addAll(DataComponentMap map) {
            for (DataComponentType<?> t : map.keySet()) values.put(t, map.get(t));
            return this;
        }

        @SuppressWarnings("unchecked")
        public DataComponentMap build() {
            Map<DataComponentType<?>, Object> copy = new LinkedHashMap<>(values);
            return new DataComponentMap() {
                @Override public <T> T get(DataComponentType<? extends T> type) { return (T) copy.get(type); }
                @Override public Set<DataComponentType<?>> keySet() { return Collections.unmodifiableSet(copy.keySet()); }
                @Override public String toString() { return copy.toString(); }
            };
        }
    }
}
