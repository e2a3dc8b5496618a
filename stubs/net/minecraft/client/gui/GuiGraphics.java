// Part of the Minecraft/Forge stand-in (stubs/): draws the GUI by printing each blit and string.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;

public class GuiGraphics {
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // Only prints the blit and whether the texture is on the class path; the game draws it.
        boolean exists = getClass().getClassLoader().getResource("assets/" + texture.m_135827_() + "/" + texture.getPath()) != null;
        Main.log(String.format("blit %s (%s) at %d,%d size %dx%d uv %.0f,%.0f of %dx%d", texture, exists ? "file exists" : "FILE MISSING",
                x, y, width, height, u, v, textureWidth, textureHeight));
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        Main.log(String.format("text \"%s\" at %d,%d colour #%08X%s", text.getString(), x, y, color, dropShadow ? " shadowed" : ""));
        return x + font.m_92895_(text.getString());
    }
}
