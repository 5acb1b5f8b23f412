// Stand-in for NeoForge 21.1's PermissionTypes: the built-in permission value types.
package net.neoforged.neoforge.server.permission.nodes;

public final class PermissionTypes {
    private PermissionTypes() {}

    public static final PermissionType<Boolean> BOOLEAN = new PermissionType<>(Boolean.class, "boolean");
    public static final PermissionType<Integer> INTEGER = new PermissionType<>(Integer.class, "integer");
    public static final PermissionType<String> STRING = new PermissionType<>(String.class, "string");
}
