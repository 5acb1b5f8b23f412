// Stand-in for Minecraft 1.21.1's ResourceKey: an interned (registry id, entry id) pair.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    private static final Map<String, ResourceKey<?>> INTERNED = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> of(ResourceLocation registry, ResourceLocation location) {
        return (ResourceKey<T>) INTERNED.computeIfAbsent(registry + " / " + location, k -> new ResourceKey<>(registry, location));
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return of(registry.location, location); }
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) { return of(ResourceLocation.withDefaultNamespace("root"), location); }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
