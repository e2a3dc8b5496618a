// Part of the Minecraft/Forge stand-in (stubs/): the server's player, linked to its client twin when it has one.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private LocalPlayer client;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, name, uuid);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public LocalPlayer getClient() {
        return client;
    }

    public void setClient(LocalPlayer client) {
        this.client = client;
    }

    /** Moves the player into the level at x y z (the stand-in has one level). */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        // Ignores the level argument; vanilla changes dimension when it differs.
        m_6021_(x, y, z);
        setRot(yRot, xRot);
    }

    /** Sends the abilities to the client. */
    @Override
    public void m_6885_() {
        if (client != null) client.m_150110_().copyFrom(m_150110_());
    }
}
