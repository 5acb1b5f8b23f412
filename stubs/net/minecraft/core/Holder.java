// Stand-in for Minecraft 1.21.1's Holder: a value, possibly bound to a registry key.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();
    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    default String getRegisteredName() { return unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]"); }

    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public boolean equals(Object o) { return o instanceof Reference<?> r && r.key == key; }
        @Override public int hashCode() { return key.hashCode(); }
    }
}
