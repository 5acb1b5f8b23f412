// Stand-in for Minecraft 1.21.1's MappedRegistry: an insertion-ordered, writable Registry.
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.*;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * Unlike the game's MappedRegistry, nothing is ever frozen here, so register keeps taking new
     * entries at any time; a duplicate id or value still throws.
     */
    public synchronized Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        if (byLocation.containsKey(entryKey.location()) || byValue.containsKey(value))
            throw new IllegalStateException("Registered twice in " + key.location() + ": " + entryKey.location());
        Holder.Reference<T> ref = new Holder.Reference<>(entryKey, value);
        byLocation.put(entryKey.location(), ref);
        byValue.put(value, ref);
        return ref;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public T get(ResourceLocation id) { return byLocation.containsKey(id) ? byLocation.get(id).value() : null; }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byLocation.get(id)); }
    @Override public Stream<Holder.Reference<T>> holders() { return List.copyOf(byLocation.values()).stream(); }
    @Override public Iterator<T> iterator() { return holders().map(Holder.Reference::value).iterator(); }
    @Override public String toString() { return "Registry[" + key.location() + "]"; }
    @Override public ResourceLocation getKey(T value) { return byValue.containsKey(value) ? byValue.get(value).key().location() : null; }
}
