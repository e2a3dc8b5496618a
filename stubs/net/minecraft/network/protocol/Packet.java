// Part of the Minecraft/Forge stand-in (stubs/): a packet for a listener.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
