// Part of the Minecraft/Forge stand-in (stubs/): the client's own player, twin of a server player.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, String name, UUID uuid) {
        super(level, name, uuid);
    }
}
