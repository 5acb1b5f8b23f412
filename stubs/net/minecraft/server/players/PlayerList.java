// Stand-in for Minecraft 1.21.1's PlayerList: the online players and the operators (saved in ops.txt as "uuid name" lines).
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, String> ops = new LinkedHashMap<>();
    private final Path opsFile;

    public PlayerList(Path opsFile) {
        this.opsFile = opsFile;
        try {
            if (Files.exists(opsFile))
                for (String line : Files.readAllLines(opsFile)) {
                    String[] parts = line.strip().split(" ", 2);
                    if (parts.length == 2) ops.put(UUID.fromString(parts[0]), parts[1]);
                }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(players); }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void placeNewPlayer(ServerPlayer player) {
        for (ServerPlayer p : players) if (p.getUUID().equals(player.getUUID())) throw new IllegalStateException(player.getGameProfile().getName() + " is already online");
        players.add(player);
    }

    public void remove(ServerPlayer player) { players.remove(player); }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        System.out.println("[console] " + message.getString());
        for (ServerPlayer p : List.copyOf(players)) p.sendSystemMessage(message, overlay);
    }

    public boolean isOp(GameProfile profile) { return ops.containsKey(profile.getId()); }

    public void op(GameProfile profile) { ops.put(profile.getId(), profile.getName()); saveOps(); }

    public void deop(GameProfile profile) { ops.remove(profile.getId()); saveOps(); }

    private void saveOps() {
        List<String> lines = new ArrayList<>();
        ops.forEach((id, name) -> lines.add(id + " " + name));
        try {
            Files.createDirectories(opsFile.getParent());
            Files.write(opsFile, lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
