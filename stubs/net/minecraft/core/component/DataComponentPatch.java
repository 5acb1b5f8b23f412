// Stand-in for Minecraft 1.21.1's DataComponentPatch: components added to or removed from an item's defaults.
package net.minecraft.core.component;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceLocation;

public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    private final Map<DataComponentType<?>, Optional<?>> map;
    private Integer hash;

    private DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) {
        this.map = map;
    }

    public static Builder builder() { return new Builder(); }

    @SuppressWarnings("unchecked")
    public <T> Optional<? extends T> get(DataComponentType<? extends T> type) {
        return (Optional<? extends T>) map.get(type);
    }

    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() { return Collections.unmodifiableMap(map).entrySet(); }
    public int size() { return map.size(); }
    public boolean isEmpty() { return map.isEmpty(); }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof DataComponentPatch p && p.map.equals(map);
    }

    // Hashed by registry id and by the value's encoded NBT, so the hash is the same in every run.
    @Override
    public int hashCode() {
        if (hash == null) {
            int h = 0;
            for (Map.Entry<DataComponentType<?>, Optional<?>> e : map.entrySet()) {
                ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey());
                h += 31 * (id == null ? 0 : id.toString().hashCode()) + e.getValue().map(v -> stableHash(e.getKey(), v)).orElse(-1);
            }
            hash = h;
        }
        return hash;
    }

    @SuppressWarnings("unchecked")
    private static int stableHash(DataComponentType<?> type, Object value) {
        if (type.codec() != null) {
            var tag = ((com.mojang.serialization.Codec<Object>) type.codec()).encodeStart(NbtOps.INSTANCE, value).result();
            if (tag.isPresent()) return tag.get().hashCode();
        }
        return value instanceof Enum<?> en ? en.name().hashCode() : value.hashCode();
    }

    @Override
    public String toString() {
        StringJoiner j = new StringJoiner(", ", "{", "}");
        map.forEach((t, v) -> j.add(v.isPresent() ? t + "=>" + v.get() : "!" + t));
        return j.toString();
    }

    public static class Builder {
        private final Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            map.put(type, Optional.of(value));
            return this;
        }

        public <T> Builder remove(DataComponentType<T> type) {
            map.put(type, Optional.empty());
            return this;
        }

        public DataComponentPatch build() {
            return map.isEmpty() ? EMPTY : new DataComponentPatch(new LinkedHashMap<>(map));
        }
    }
}
