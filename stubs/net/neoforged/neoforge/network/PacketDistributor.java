// Stand-in for NeoForge 21.1's PacketDistributor: sends a payload through its codec to a player's client.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(player, payload);
        for (CustomPacketPayload p : payloads) send(player, p);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void send(ServerPlayer player, CustomPacketPayload payload) {
        if (player.hasDisconnected() || !player.connection.hasChannel(payload.type())) return;
        PayloadRegistrar.ClientPayload entry = PayloadRegistrar.clientbound(payload.type().id());
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.server.registryAccess());
        // No packet is sent: the payload goes through its codec, must be read back fully, and its
        // handler runs at once only when the local client is this player, whereas NeoForge sends
        // it over the connection.
        entry.codec().encode(buf, payload);
        var received = (CustomPacketPayload) entry.codec().decode(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        var local = Minecraft.getInstance().player;
        if (local != null && local.getUUID().equals(player.getUUID())) entry.handler().handle(received, () -> player);
    }
}
