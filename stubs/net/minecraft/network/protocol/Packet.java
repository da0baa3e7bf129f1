// Stand-in for Minecraft 26.x: a packet.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
