// Stand-in for Minecraft 1.21.1's RegistryOps: a DynamicOps that knows the registries; no codec here needs them, so the only format (NbtOps) is one.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;
import net.minecraft.core.HolderLookup;

public interface RegistryOps<T> extends DynamicOps<T> {
    /**
     * lookupProvider is ignored; Minecraft wraps delegate with the lookups.
     */
    static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookupProvider) { return (RegistryOps<T>) delegate; }
}
