// Stand-in for NeoForge 21.1's PermissionGatherEvent: Nodes collects the permission nodes mods declare.
package net.neoforged.neoforge.server.permission.events;

import java.util.*;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public abstract class PermissionGatherEvent extends Event {
    public static class Nodes extends PermissionGatherEvent {
        private final List<PermissionNode<?>> nodes = new ArrayList<>();
        public void addNodes(PermissionNode<?>... toAdd) { nodes.addAll(List.of(toAdd)); }
        public Collection<PermissionNode<?>> getNodes() { return nodes; }
    }
}
