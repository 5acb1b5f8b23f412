// Stand-in for NeoForge 21.1's PermissionAPI: answers for the nodes gathered at start-up, through each node's default resolver.
package net.neoforged.neoforge.server.permission;

import java.util.*;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.*;

public final class PermissionAPI {
    private static Collection<PermissionNode<?>> nodes = List.of();

    public static void initializePermissionAPI() { nodes = NeoForge.EVENT_BUS.post(new PermissionGatherEvent.Nodes()).getNodes(); }

    /**
     * Always uses the node's default resolver; NeoForge instead asks the active permission
     * handler, which server configuration can replace.
     */
    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        if (!nodes.contains(node)) throw new IllegalStateException("Attempted to query PermissionNode with name '" + node.getNodeName() + "' which has not been registered");
        return node.getDefaultResolution().resolve(player, player.getUUID(), context);
    }
}
