// Part of the Minecraft/Forge stand-in (stubs/): Forge's play-phase messages.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class PlayMessages {
    /** Spawns a modded entity on the client. */
    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        private final EntityType<?> type;
        private final double posX, posY, posZ;

        /**
         * Keeps only type and position, unlike Forge's message, which also carries id, velocity
         * and spawn data.
         */
        SpawnEntity(Entity entity) {
            this.type = entity.m_6095_();
            this.posX = entity.m_20185_();
            this.posY = entity.m_20186_();
            this.posZ = entity.m_20189_();
        }

        public EntityType<?> getType() {
            return type;
        }

        public double getPosX() {
            return posX;
        }

        public double getPosY() {
            return posY;
        }

        public double getPosZ() {
            return posZ;
        }
    }
}
