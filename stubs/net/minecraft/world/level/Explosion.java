// Part of the Minecraft/Forge stand-in (stubs/): an explosion, only named by damage sources.
package net.minecraft.world.level;

public class Explosion {
}
