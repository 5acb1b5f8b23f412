// Stand-in for Minecraft 1.21.1's CommandSourceStack: who runs a command (a player or the console), where, and with what permission.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.*;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, Entity entity, int permissionLevel, String textName) {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(Component.literal("A player is required to run this command here"));

    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }
    public Entity getEntity() { return entity; }
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException { if (entity instanceof ServerPlayer p) return p; throw ERROR_NOT_PLAYER.create(); }
    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Component text = message.get();
        tell(text);
        // No game rule gates the admin broadcast here, whereas the real class checks
        // sendCommandFeedback and logAdminCommands.
        if (!broadcastToAdmins) return;
        Component line = Component.literal("[" + textName + ": ").append(text).append("]").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        for (ServerPlayer p : server.getPlayerList().getPlayers()) if (p != entity && p.hasPermissions(Commands.LEVEL_GAMEMASTERS)) p.sendSystemMessage(line);
        if (entity != null) System.out.println("[console] " + line.getString());
    }

    /**
     * Adds an "error: " prefix that the real class does not add.
     */
    public void sendFailure(Component message) { tell(Component.literal("error: ").append(message).withStyle(ChatFormatting.RED)); }

    private void tell(Component message) { if (entity == null) System.out.println("[console] " + message.getString()); else entity.sendSystemMessage(message); }
}
