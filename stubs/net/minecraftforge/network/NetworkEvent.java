// Part of the Minecraft/Forge stand-in (stubs/): network events.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    /** Where a message arrived: the sender is null on the client. */
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /**
         * Runs at once, unlike Forge, which queues it for the main thread.
         */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
