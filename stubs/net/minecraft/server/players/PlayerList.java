// Part of the Minecraft/Forge stand-in (stubs/): the players on the server: login with a client twin, respawn, rejoin.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer player : players) if (player.m_20148_().equals(uuid)) return player;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) if (player.m_7755_().getString().equalsIgnoreCase(name)) return player;
        return null;
    }

    /** A new player at x y z; the one with a client gets its local twin before PlayerLoggedInEvent. */
    public ServerPlayer login(String name, double x, double y, double z, boolean withClient) {
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), name, UUID.randomUUID());
        player.m_6034_(x, y, z);
        placeNewPlayer(player, withClient);
        return player;
    }

    private void placeNewPlayer(ServerPlayer player, boolean withClient) {
        server.m_129783_().m_7967_(player);
        players.add(player);
        if (withClient) Minecraft.m_91087_().createPlayer(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void remove(ServerPlayer player) {
        players.remove(player);
        player.m_142687_(Entity.RemovalReason.DISCARDED);
        server.m_129783_().removeEntity(player);
    }

    /** After death, or keeping everything on the way back from the End: the old player removed, then a new one at the spawn, cloned from it. */
    public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, old.m_7755_().getString(), old.m_20148_());
        // A fixed spot; vanilla uses the player's respawn point or the world spawn.
        player.m_6034_(0.5, 64, 0.5);
        remove(old);
        // No state is copied from the old player; vanilla restoreFrom copies it, then posts Clone.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !keepEverything));
        level.m_7967_(player);
        players.add(player);
        if (old.getClient() != null) Minecraft.m_91087_().createPlayer(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    /** Logs the player out, saving it with its capabilities' NBT, and in again as a new player with that data. */
    public ServerPlayer rejoin(ServerPlayer old) {
        CompoundTag caps = old.serializeCaps();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(old));
        remove(old);
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), old.m_7755_().getString(), old.m_20148_());
        player.loadSavedData(old);
        player.deserializeCaps(caps);
        placeNewPlayer(player, old.getClient() != null);
        return player;
    }
}
