// Part of the Minecraft/Forge stand-in (stubs/): an inventory screen that lists effects, only named by effect hooks.
package net.minecraft.client.gui.screens.inventory;

public abstract class EffectRenderingInventoryScreen<T> {
}
