// Part of the Minecraft/Forge stand-in (stubs/): data shared by a spawned group.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
