// Stand-in for NeoForge 21.1's PermissionType: the value type a permission node resolves to.
package net.neoforged.neoforge.server.permission.nodes;

public record PermissionType<T>(Class<T> typeToken, String typeName) {}
