// Part of the Minecraft/Forge stand-in (stubs/): the client's level: the local player and the copies spawn packets made; it sees the server's world.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.Main;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

public class ClientLevel extends Level {
    private final Map<Entity, Entity> copies = new HashMap<>();

    public ClientLevel(World world) {
        super(true, world);
    }

    public void handleSpawn(PlayMessages.SpawnEntity packet, Entity serverEntity) {
        Entity copy = packet.getType().customClientSpawn(packet, this);
        copy.m_6034_(packet.getPosX(), packet.getPosY(), packet.getPosZ());
        copies.put(serverEntity, copy);
        entities.add(copy);
    }

    /** The copies tick beside their server twins and go when those go. */
    public void tickCopies() {
        for (Map.Entry<Entity, Entity> entry : List.copyOf(copies.entrySet())) {
            Entity serverEntity = entry.getKey(), copy = entry.getValue();
            if (serverEntity.m_213877_()) {
                copies.remove(serverEntity);
                entities.remove(copy);
                continue;
            }
            // Copied from the server twin; the game sends positions in packets.
            copy.m_6034_(serverEntity.m_20185_(), serverEntity.m_20186_(), serverEntity.m_20189_());
            copy.m_8119_();
        }
    }

    /** As the game's client, it plays only the sounds that name the local player. */
    @Override
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (player != null && player == Minecraft.m_91087_().f_91074_) super.m_6263_(player, x, y, z, sound, source, volume, pitch);
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Only counts it; the game's client level spawns the particle.
        Main.countParticles(particle.name(), 1);
    }
}
