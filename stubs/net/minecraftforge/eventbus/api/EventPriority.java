// Part of the Minecraft/Forge stand-in (stubs/): listener order, highest first.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
