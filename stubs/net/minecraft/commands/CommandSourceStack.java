// Stand-in for Minecraft 1.21.1's CommandSourceStack: who runs a command (a player or the console), where, and with what permission.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Collection;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(Component.literal("A player is required to run this command here"));

    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    private final Entity entity;
    private final int permissionLevel;
    private final String textName;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, Entity entity, int permissionLevel, String textName) {
        this.server = server;
        this.level = level;
        this.position = position;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
    }

    public MinecraftServer getServer() { return server; }

    public ServerLevel getLevel() { return level; }

    public Vec3 getPosition() { return position; }

    public Entity getEntity() { return entity; }

    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw ERROR_NOT_PLAYER.create();
    }

    @Override
    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public Component getDisplayName() { return entity != null ? entity.getDisplayName() : Component.literal(textName); }

    public void sendSystemMessage(Component message) {
        if (entity == null) System.out.println("[console] " + message.getString());
        else entity.sendSystemMessage(message);
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Component text = message.get();
        sendSystemMessage(text);
        if (!broadcastToAdmins) return;
        Component line = Component.literal("[").append(getDisplayName()).append(": ").append(text).append("]")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        for (ServerPlayer p : server.getPlayerList().getPlayers())
            if (p != entity && p.hasPermissions(Commands.LEVEL_GAMEMASTERS)) p.sendSystemMessage(line);
        if (entity != null) System.out.println("[console] " + line.getString());
    }

    public void sendFailure(Component message) {
        if (entity == null) System.out.println("[console] error: " + message.getString());
        else entity.sendSystemMessage(Component.literal("error: ").append(message).withStyle(ChatFormatting.RED));
    }

    @Override
    public Collection<String> getOnlinePlayerNames() {
        return server.getPlayerList().getPlayers().stream().map(p -> p.getGameProfile().getName()).toList();
    }
}
