// Stand-in for Minecraft 1.21.1's TagKey: the name of a tag of registry entries.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {}
