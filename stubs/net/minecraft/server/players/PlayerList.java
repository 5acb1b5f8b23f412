// Stand-in for Minecraft 1.21.1's PlayerList: the online players and the operators (saved in ops.txt as "uuid name" lines).
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Keeps online players in join order and ops as UUID-to-name pairs, rewriting the file on each op
 * or deop. Unlike Minecraft's ops list, entries hold no permission level and the file is plain
 * lines, not JSON.
 */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, String> ops = new LinkedHashMap<>();
    private final Path opsFile;

    public PlayerList(Path opsFile) throws IOException {
        this.opsFile = opsFile;
        if (Files.exists(opsFile))
            for (var line : Files.readAllLines(opsFile)) {
                var parts = line.strip().split(" ", 2);
                if (parts.length == 2) ops.put(UUID.fromString(parts[0]), parts[1]);
            }
    }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayerByName(String name) { return players.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(name)).findFirst().orElse(null); }

    public void placeNewPlayer(ServerPlayer player) {
        for (ServerPlayer p : players) if (p.getUUID().equals(player.getUUID())) throw new IllegalStateException(player.getGameProfile().getName() + " is already online");
        players.add(player);
    }

    public void remove(ServerPlayer player) { players.remove(player); }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        System.out.println("[console] " + message.getString());
        for (ServerPlayer p : players) p.sendSystemMessage(message, overlay);
    }

    public boolean isOp(GameProfile profile) { return ops.containsKey(profile.getId()); }
    public void op(GameProfile profile) throws IOException { ops.put(profile.getId(), profile.getName()); saveOps(); }
    public void deop(GameProfile profile) throws IOException { ops.remove(profile.getId()); saveOps(); }

    private void saveOps() throws IOException {
        Files.createDirectories(opsFile.getParent());
        Files.write(opsFile, ops.entrySet().stream().map(e -> e.getKey() + " " + e.getValue()).toList());
    }
}
