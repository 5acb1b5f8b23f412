// Stand-in for Minecraft 1.21.1's Holder: a value, possibly bound to a registry key.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();
    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    default String getRegisteredName() { return unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]"); }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }
        public ResourceKey<T> key() { return key; }
        @Override public T value() { return value; }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public boolean equals(Object o) { return o instanceof Reference<?> r && r.key == key; }
        @Override public int hashCode() { return key.hashCode(); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
