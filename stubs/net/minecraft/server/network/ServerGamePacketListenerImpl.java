// Stand-in for Minecraft 1.21.1's ServerGamePacketListenerImpl: a player's connection, reduced to the channels its client knows.
package net.minecraft.server.network;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final Set<ResourceLocation> channels = new HashSet<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) { return channels.contains(type.id()); }

    public boolean hasChannel(ResourceLocation channel) { return channels.contains(channel); }

    public void addChannel(ResourceLocation channel) { channels.add(channel); }

    public void send(Packet<?> packet) {}
}
