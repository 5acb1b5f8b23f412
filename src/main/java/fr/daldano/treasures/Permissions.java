/*
 * Declares three boolean permission nodes and answers checks against them, falling back to
 * operator level 2 (LEVEL_GAMEMASTERS) whenever the permission API throws. Each node's default
 * resolver grants access only to a non-null player at that level, and a permission provider can
 * replace that default.
 */
package fr.daldano.treasures;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;
import net.neoforged.neoforge.server.permission.nodes.PermissionTypes;

/**
 * Nœuds de permission NeoForge, résolus via {@code PermissionAPI} ; par défaut,
 * niveau op 2. Si l'API échoue, repli sur le niveau op.
 */
public final class Permissions {
    private Permissions() {}

    public static final PermissionNode<Boolean> ADMIN = new PermissionNode<>(FCTreasures.MODID, "admin",
            PermissionTypes.BOOLEAN, (player, uuid, ctx) -> player != null && player.hasPermissions(Commands.LEVEL_GAMEMASTERS));
    public static final PermissionNode<Boolean> PLACE = new PermissionNode<>(FCTreasures.MODID, "place",
            PermissionTypes.BOOLEAN, (player, uuid, ctx) -> player != null && player.hasPermissions(Commands.LEVEL_GAMEMASTERS));
    public static final PermissionNode<Boolean> BYPASS_OWNER = new PermissionNode<>(FCTreasures.MODID, "bypass_owner",
            PermissionTypes.BOOLEAN, (player, uuid, ctx) -> player != null && player.hasPermissions(Commands.LEVEL_GAMEMASTERS));

    /**
     * Any exception from PermissionAPI falls back to the op-level check instead of propagating to
     * the caller.
     */
    public static boolean check(ServerPlayer player, PermissionNode<Boolean> node) {
        try {
            return PermissionAPI.getPermission(player, node);
        } catch (Exception e) {
            return player.hasPermissions(Commands.LEVEL_GAMEMASTERS);
        }
    }

    /**
     * Sources already at level 2, including the server console, pass without a node lookup. Other
     * sources pass only if they are a player holding ADMIN, and non-player sources below level 2
     * get false.
     */
    public static boolean isAdmin(CommandSourceStack src) {
        if (src.hasPermission(Commands.LEVEL_GAMEMASTERS)) return true;
        ServerPlayer p = src.getPlayer();
        return p != null && check(p, ADMIN);
    }
}
