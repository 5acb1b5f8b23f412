// Stand-in for Minecraft 1.21.1's DataComponentMap: a read-only set of component values by type.
package net.minecraft.core.component;

import java.util.*;

public interface DataComponentMap {
    <T> T get(DataComponentType<? extends T> type);

    default boolean has(DataComponentType<?> type) { return get(type) != null; }

    static Builder builder() { return new Builder(); }

    class Builder {
        private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) { values.put(type, value); return this; }

        public DataComponentMap build() {
            Map<DataComponentType<?>, Object> copy = new LinkedHashMap<>(values);
            return new DataComponentMap() {
                @Override public <T> T get(DataComponentType<? extends T> type) { return (T) copy.get(type); }
            };
        }
    }
}
