// Part of the Minecraft/Forge stand-in (stubs/): why a mob spawned.
package net.minecraft.world.entity;

public enum MobSpawnType {
    COMMAND, SPAWN_EGG
}
