// Stand-in for Minecraft 1.21.1's ResourceKey: an interned (registry id, entry id) pair.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> INTERNED = new ConcurrentHashMap<>();
    private final ResourceLocation registryName, location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) { this.registryName = registryName; this.location = location; }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> of(ResourceLocation registry, ResourceLocation location) {
        return (ResourceKey<T>) INTERNED.computeIfAbsent(registry + " / " + location, k -> new ResourceKey<>(registry, location));
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return of(registry.location, location); }
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) { return of(ResourceLocation.withDefaultNamespace("root"), location); }
    public ResourceLocation location() { return location; }
    public ResourceLocation registry() { return registryName; }
    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
    @Override public int hashCode() { return 31 * registryName.hashCode() + location.hashCode(); }
}
