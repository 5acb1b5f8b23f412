// Stand-in for Minecraft 1.21.1's ServerPlayer: a connected player with inventory, game mode, menu and chat.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.*;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/**
 * Nothing is sent over a network. Chat prints to standard output, notify sounds go to
 * ServerLevel.EFFECTS, and both stop once disconnect has been called.
 */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    private int containerCounter;
    private Component menuTitle;
    private boolean disconnected;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) { super(level, profile); this.server = server; }
    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public MinecraftServer getServer() { return server; }
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) { setLevel(level); setPos(x, y, z); setYRot(yRot); setXRot(xRot); }
    public int getPermissionLevel() { return server.getProfilePermissions(getGameProfile()); }
    public boolean hasPermissions(int level) { return getPermissionLevel() >= level; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(server, serverLevel(), position(), this, getPermissionLevel(), getGameProfile().getName()); }
    public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
    public boolean hasDisconnected() { return disconnected; }
    public void disconnect() { disconnected = true; remove(RemovalReason.UNLOADED_WITH_PLAYER); }
    @Override public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }
    public void sendSystemMessage(Component message, boolean overlay) { if (!disconnected) System.out.println("[chat " + getGameProfile().getName() + "] " + message.getString()); }
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) { if (!disconnected) ServerLevel.EFFECTS.add("notify " + getGameProfile().getName() + " " + sound.getLocation()); }

    /**
     * Always returns an id, even when the provider builds a null menu, whereas Minecraft returns
     * empty in that case.
     */
    public OptionalInt openMenu(MenuProvider provider) {
        if (hasContainerOpen()) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        menuTitle = provider.getDisplayName();
        return OptionalInt.of(containerCounter);
    }

    public Component getMenuTitle() { return menuTitle; }
}
