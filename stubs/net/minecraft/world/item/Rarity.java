// Part of the Minecraft/Forge stand-in (stubs/): item rarities.
package net.minecraft.world.item;

/**
 * Only two of Minecraft's four rarities.
 */
public enum Rarity {
    COMMON, EPIC
}
