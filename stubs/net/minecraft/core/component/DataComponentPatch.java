// Stand-in for Minecraft 1.21.1's DataComponentPatch: components added to or removed from an item's defaults, hashed the same in every run.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceLocation;

public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    private final Map<DataComponentType<?>, Optional<?>> map;
    private Integer hash;

    private DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) { this.map = map; }

    public static Builder builder() { return new Builder(); }
    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() { return Collections.unmodifiableMap(map).entrySet(); }
    public boolean isEmpty() { return map.isEmpty(); }
    @Override public boolean equals(Object o) { return this == o || o instanceof DataComponentPatch p && p.map.equals(map); }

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

    private static int stableHash(DataComponentType<?> type, Object value) {
        var tag = type.isTransient() ? Optional.empty() : ((Codec<Object>) type.codec()).encodeStart(NbtOps.INSTANCE, value).result();
        return tag.isPresent() ? tag.get().hashCode() : value instanceof Enum<?> en ? en.name().hashCode() : value.hashCode();
    }

    public static class Builder {
        private final Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) { map.put(type, Optional.of(value)); return this; }
        public <T> Builder remove(DataComponentType<T> type) { map.put(type, Optional.empty()); return this; }
        public DataComponentPatch build() { return map.isEmpty() ? EMPTY : new DataComponentPatch(new LinkedHashMap<>(map)); }
    }
}
