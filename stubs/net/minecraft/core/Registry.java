// Stand-in for Minecraft 1.21.1's Registry: id <-> value lookup of one kind of game object.
package net.minecraft.core;

import java.util.*;
import java.util.stream.*;
import net.minecraft.resources.*;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();
    ResourceLocation getKey(T value);
    T get(ResourceLocation id);
    Set<ResourceLocation> keySet();
    Set<Map.Entry<ResourceKey<T>, T>> entrySet();
    Holder<T> wrapAsHolder(T value);
    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);
    Stream<Holder.Reference<T>> holders();
    HolderLookup.RegistryLookup<T> asLookup();

    default T get(ResourceKey<T> key) { return key == null ? null : get(key.location()); }
    default Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }
    default boolean containsKey(ResourceLocation id) { return get(id) != null; }
    default Stream<T> stream() { return StreamSupport.stream(spliterator(), false); }
    default Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return getHolder(key.location()); }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        return register(registry, ResourceKey.create(registry.key(), id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        ((MappedRegistry<V>) registry).register(key, value);
        return value;
    }
}
