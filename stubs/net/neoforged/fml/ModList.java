// Stand-in for FML's ModList: the ids of the mods the host was started with.
package net.neoforged.fml;

import java.util.*;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new HashSet<>(List.of("minecraft", "neoforge"));

    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return loaded.contains(modId); }
    public void addLoaded(Collection<String> modIds) { loaded.addAll(modIds); }
}
