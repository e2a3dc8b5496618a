// Part of the Minecraft/Forge stand-in (stubs/): the physical sides.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
