// Stand-in for NeoForge 21.1's ServerStoppedEvent: posted after the server saved and stopped.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public class ServerStoppedEvent extends Event {
    /**
     * The server is dropped here, while NeoForge's event keeps it for getServer.
     */
    public ServerStoppedEvent(MinecraftServer server) {}
}
