// Stand-in for NeoForge 21.1's PermissionNode: a named, typed permission with a default resolver.
package net.neoforged.neoforge.server.permission.nodes;

import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public record PermissionNode<T>(String getNodeName, PermissionNode.PermissionResolver<T> getDefaultResolution) {
    /**
     * The type is dropped here, while NeoForge's node keeps it.
     */
    public PermissionNode(String modId, String nodeName, PermissionType<T> type, PermissionResolver<T> defaultResolver) { this(modId + "." + nodeName, defaultResolver); }

    public interface PermissionResolver<T> {
        T resolve(ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... context);
    }
}
