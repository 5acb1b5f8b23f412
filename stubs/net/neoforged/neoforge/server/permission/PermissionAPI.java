// Stand-in for NeoForge 21.1's PermissionAPI: answers for the nodes gathered at start-up, through each node's default resolver.
package net.neoforged.neoforge.server.permission;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionDynamicContext;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public final class PermissionAPI {
    private static final Map<String, PermissionNode<?>> NODES = new HashMap<>();

    private PermissionAPI() {}

    public static void initializePermissionAPI() {
        NODES.clear();
        for (PermissionNode<?> node : NeoForge.EVENT_BUS.post(new PermissionGatherEvent.Nodes()).getNodes()) NODES.put(node.getNodeName(), node);
    }

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        if (NODES.get(node.getNodeName()) != node)
            throw new IllegalStateException("Attempted to query PermissionNode with name '" + node.getNodeName() + "' which has not been registered");
        return node.getDefaultResolution().resolve(player, player.getUUID(), context);
    }
}
