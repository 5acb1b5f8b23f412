// Stand-in for Minecraft 1.21.1's Registry: id <-> value lookup of one kind of game object.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.*;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();
    ResourceLocation getKey(T value);
    T get(ResourceLocation id);
    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);
    Stream<Holder.Reference<T>> holders();
    default boolean containsKey(ResourceLocation id) { return get(id) != null; }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(ResourceKey.create(registry.key(), id), value);
        return value;
    }
}
