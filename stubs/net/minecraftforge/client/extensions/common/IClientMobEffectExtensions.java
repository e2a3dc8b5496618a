// Part of the Minecraft/Forge stand-in (stubs/): how the client shows an effect; read by the console's hud.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.world.effect.MobEffectInstance;

public interface IClientMobEffectExtensions {
    IClientMobEffectExtensions DEFAULT = new IClientMobEffectExtensions() {
    };

    default boolean isVisibleInInventory(MobEffectInstance instance) {
        return true;
    }

    default boolean isVisibleInGui(MobEffectInstance instance) {
        return true;
    }

    default boolean renderInventoryIcon(MobEffectInstance instance, EffectRenderingInventoryScreen<?> screen, GuiGraphics guiGraphics, int x, int y, int blitOffset) {
        return false;
    }

    default boolean renderInventoryText(MobEffectInstance instance, EffectRenderingInventoryScreen<?> screen, GuiGraphics guiGraphics, int x, int y, int blitOffset) {
        return false;
    }

    default boolean renderGuiIcon(MobEffectInstance instance, Gui gui, GuiGraphics guiGraphics, int x, int y, float z, float alpha) {
        return false;
    }

    /** The extensions the effect hands in through initializeClient. */
    static IClientMobEffectExtensions of(MobEffectInstance instance) {
        IClientMobEffectExtensions[] found = {DEFAULT};
        // Calls the effect's initializeClient on every lookup, while Forge calls it once when the
        // effect is made and keeps the result.
        instance.m_19544_().initializeClient(extensions -> found[0] = extensions);
        return found[0];
    }
}
