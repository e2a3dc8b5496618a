// Part of the Minecraft/Forge stand-in (stubs/): the client's side of the game connection.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
