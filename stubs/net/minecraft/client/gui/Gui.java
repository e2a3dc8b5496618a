// Part of the Minecraft/Forge stand-in (stubs/): the in-game GUI, only named by effect icon hooks.
package net.minecraft.client.gui;

public class Gui {
}
