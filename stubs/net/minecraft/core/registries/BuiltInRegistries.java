// Part of the Minecraft/Forge stand-in (stubs/): the creative tab registry.
package net.minecraft.core.registries;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.ForgeRegistry;

public class BuiltInRegistries {
    public static final ForgeRegistry<CreativeModeTab> CREATIVE_MODE_TAB = new ForgeRegistry<>(Registries.f_279569_);
}
