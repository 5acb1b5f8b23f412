// Stand-in for Minecraft 1.21.1's DataComponentPatch: components added to or removed from an item's defaults, hashed the same in every run.
package net.minecraft.core.component;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;

public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    private final Map<DataComponentType<?>, Optional<?>> map;
    private Integer hash;

    public DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) { this.map = map; }

    public static Builder builder() { return new Builder(); }
    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() { return map.entrySet(); }
    public boolean isEmpty() { return map.isEmpty(); }
    @Override public boolean equals(Object o) { return this == o || o instanceof DataComponentPatch p && p.map.equals(map); }

    /**
     * The game hashes the map itself; here each entry adds 31 times its type id's text hash plus
     * the NBT-encoded value's hash, 0 if transient, -1 if removed.
     */
    @Override
    public int hashCode() {
        if (hash == null) {
            int h = 0;
            for (var e : map.entrySet()) h += 31 * String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey())).hashCode() + e.getValue().map(v -> e.getKey().isTransient()
                    ? 0 : ((Codec<Object>) e.getKey().codec()).encodeStart(NbtOps.INSTANCE, v).result().map(Object::hashCode).orElse(0)).orElse(-1);
            hash = h;
        }
        return hash;
    }

    public static class Builder {
        private final Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) { map.put(type, Optional.of(value)); return this; }
        public <T> Builder remove(DataComponentType<T> type) { map.put(type, Optional.empty()); return this; }
        public DataComponentPatch build() { return map.isEmpty() ? EMPTY : new DataComponentPatch(new LinkedHashMap<>(map)); }
    }
}
