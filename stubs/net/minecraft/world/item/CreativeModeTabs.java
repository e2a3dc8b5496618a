// Part of the Minecraft/Forge stand-in (stubs/): the vanilla Combat tab, which holds no vanilla items here.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256797_ = ResourceKey.create(Registries.f_279569_, new ResourceLocation("combat"));

    static {
        // No items, unlike Minecraft's Combat tab.
        BuiltInRegistries.CREATIVE_MODE_TAB.register(f_256797_.location(), CreativeModeTab.builder().m_257941_(Component.m_237113_("Combat")).m_257652_());
    }
}
