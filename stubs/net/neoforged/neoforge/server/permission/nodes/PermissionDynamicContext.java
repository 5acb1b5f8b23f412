// Stand-in for NeoForge 21.1's PermissionDynamicContext: an extra named value passed to a permission query.
package net.neoforged.neoforge.server.permission.nodes;

public record PermissionDynamicContext<T>(String name, T value) {}
