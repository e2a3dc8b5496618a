// Part of the Minecraft/Forge stand-in (stubs/): how an item in use is held.
package net.minecraft.world.item;

/**
 * Only two of Minecraft's use animations.
 */
public enum UseAnim {
    NONE, BOW
}
