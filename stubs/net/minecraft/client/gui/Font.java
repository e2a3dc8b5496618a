// Part of the Minecraft/Forge stand-in (stubs/): the GUI font, 6 pixels a character.
package net.minecraft.client.gui;

public class Font {
    public int m_92895_(String text) {
        // A fixed 6 px per character; real glyph widths vary.
        return text.length() * 6;
    }
}
