// Part of the Minecraft/Forge stand-in (stubs/): the game window, by its GUI-scaled height.
package com.mojang.blaze3d.platform;

public class Window {
    private final int guiScaledHeight;

    public Window(int guiScaledHeight) {
        this.guiScaledHeight = guiScaledHeight;
    }

    public int m_85446_() {
        return guiScaledHeight;
    }
}
