// Stand-in for NeoForge 21.1's PermissionNode: a named, typed permission with a default resolver.
package net.neoforged.neoforge.server.permission.nodes;

import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public final class PermissionNode<T> {
    private final String nodeName;
    private final PermissionResolver<T> defaultResolver;

    public PermissionNode(String modId, String nodeName, PermissionType<T> type, PermissionResolver<T> defaultResolver) {
        this.nodeName = modId + "." + nodeName;
        this.defaultResolver = defaultResolver;
    }

    public String getNodeName() { return nodeName; }
    public PermissionResolver<T> getDefaultResolution() { return defaultResolver; }

    @FunctionalInterface
    public interface PermissionResolver<T> {
        T resolve(ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... context);
    }
}
