// Part of the Minecraft/Forge stand-in (stubs/): a creative tab being filled; mods add items (mod bus).
package net.minecraftforge.event;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event implements CreativeModeTab.Output {
    private final CreativeModeTab tab;
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> entries;

    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey, List<ItemStack> entries) {
        this.tab = tab;
        this.tabKey = tabKey;
        this.entries = entries;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    /**
     * Only appends to the list and ignores visibility, while in Minecraft this call puts the stack
     * in both the tab and the search tab.
     */
    @Override
    public void m_246326_(ItemLike item) {
        entries.add(new ItemStack(item));
    }
}
