// Stand-in for Minecraft 1.21.1's MinecraftServer: three levels, the players, the commands and the tick.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.*;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.*;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Builds the overworld, nether and end once, loading each from world/namespace/path when that
 * folder exists. A tick posts the pre event, ticks the levels, ticks a copy of the player list,
 * then posts the post event. Ops always get permission level 4 here, while Minecraft reads each op
 * entry's own level.
 */
public class MinecraftServer {
    private final Path serverDirectory;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RegistryAccess.Frozen registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    private final PlayerList playerList;
    private final Commands commands = new Commands();

    public MinecraftServer(Path serverDirectory) throws IOException {
        this.serverDirectory = serverDirectory;
        this.playerList = new PlayerList(serverDirectory.resolve("ops.txt"));
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            var level = new ServerLevel(this, key);
            levels.put(key, level);
            if (Files.isDirectory(levelPath(key))) level.loadFrom(levelPath(key));
        }
    }

    private Path levelPath(ResourceKey<Level> key) { return serverDirectory.resolve("world").resolve(key.location().getNamespace()).resolve(key.location().getPath()); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public PlayerList getPlayerList() { return playerList; }
    public RegistryAccess.Frozen registryAccess() { return registryAccess; }
    public Commands getCommands() { return commands; }
    public int getProfilePermissions(GameProfile profile) { return playerList.isOp(profile) ? 4 : 0; }

    public CommandSourceStack createCommandSourceStack() {
        var level = overworld();
        return new CommandSourceStack(this, level, new Vec3(0, level.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0), null, 4, "Server");
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTimeLeft, this));
        for (var level : levels.values()) level.tick();
        for (var player : List.copyOf(playerList.getPlayers())) player.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTimeLeft, this));
    }

    public void saveAll() { levels.forEach((key, level) -> level.saveTo(levelPath(key))); }
}
