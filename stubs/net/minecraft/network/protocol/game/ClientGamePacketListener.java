// Stand-in for Minecraft 1.21.1's ClientGamePacketListener: marker of the client's game-phase packet handler.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
