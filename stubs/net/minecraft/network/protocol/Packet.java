// Stand-in for Minecraft 1.21.1's Packet: marker of a network packet for a listener type.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
