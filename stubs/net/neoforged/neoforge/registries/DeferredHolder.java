// Stand-in for NeoForge 21.1's DeferredHolder: a registry entry known by key, resolved once registration ran.
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    /**
     * Reads the registry each call; NeoForge binds the holder once and reuses it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public T get() { return (T) Objects.requireNonNull(BuiltInRegistries.REGISTRY.get(key.registry()).get(key.location()), () -> "Trying to access unbound value: " + key); }

    @Override public R value() { return get(); }
    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
    public ResourceLocation getId() { return key.location(); }
}
