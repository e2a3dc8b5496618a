// Part of the Minecraft/Forge stand-in (stubs/): text colours.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only two of the real enum's formats.
     */
    BLUE, GOLD
}
