// Part of the Minecraft/Forge stand-in (stubs/): the type a registry key names.
package net.minecraft.core;

public interface Registry<T> {
}
