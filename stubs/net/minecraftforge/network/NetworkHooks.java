// Part of the Minecraft/Forge stand-in (stubs/): builds the spawn packet of a modded entity.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new PlayMessages.SpawnEntity(entity);
    }
}
