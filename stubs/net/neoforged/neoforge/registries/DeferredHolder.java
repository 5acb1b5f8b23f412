// Stand-in for NeoForge 21.1's DeferredHolder: a registry entry known by key, resolved once registration ran.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) {
            Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
            value = registry == null ? null : (T) registry.get(key.location());
            if (value == null) throw new NullPointerException("Trying to access unbound value: " + key);
        }
        return value;
    }

    @Override public R value() { return get(); }
    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
    public ResourceLocation getId() { return key.location(); }
    @Override public boolean equals(Object o) { return o instanceof DeferredHolder<?, ?> h && h.key == key; }
    @Override public int hashCode() { return key.hashCode(); }
}
