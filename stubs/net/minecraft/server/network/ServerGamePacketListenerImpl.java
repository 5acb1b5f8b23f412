// Stand-in for Minecraft 1.21.1's ServerGamePacketListenerImpl: a player's connection, reduced to the channels its client knows.
package net.minecraft.server.network;

import java.util.*;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Only records channel ids for hasChannel checks and sends no packets.
 */
public class ServerGamePacketListenerImpl {
    private final Set<ResourceLocation> channels = new HashSet<>();

    public boolean hasChannel(CustomPacketPayload.Type<?> type) { return channels.contains(type.id()); }
    public void addChannel(ResourceLocation channel) { channels.add(channel); }
}
