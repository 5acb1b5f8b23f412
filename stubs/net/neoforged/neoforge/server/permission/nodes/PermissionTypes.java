// Stand-in for NeoForge 21.1's PermissionTypes: the built-in permission value types.
package net.neoforged.neoforge.server.permission.nodes;

public final class PermissionTypes {
    public static final PermissionType<Boolean> BOOLEAN = new PermissionType<>(Boolean.class, "boolean");
}
