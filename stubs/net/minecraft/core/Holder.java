// Stand-in for Minecraft 1.21.1's Holder: a value, possibly bound to a registry key.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.*;

public interface Holder<T> {
    T value();
    default boolean isBound() { return true; }
    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    default boolean is(ResourceLocation id) { return unwrapKey().map(k -> k.location().equals(id)).orElse(false); }
    default String getRegisteredName() { return unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]"); }
    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() { return key; }
        @Override public T value() { return value; }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public boolean equals(Object o) { return o instanceof Reference<?> r && r.key == key; }
        @Override public int hashCode() { return key.hashCode(); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
