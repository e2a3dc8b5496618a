// Part of the Minecraft/Forge stand-in (stubs/): the game renderer; an item activation is printed.
package net.minecraft.client.renderer;

import net.minecraft.server.Main;
import net.minecraft.world.item.ItemStack;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");

    public static ShaderInstance m_172817_() {
        return POSITION_TEX;
    }

    public void m_109113_(ItemStack stack) {
        // Only prints; the game starts the item activation animation.
        Main.log("item activation shows " + stack);
    }
}
