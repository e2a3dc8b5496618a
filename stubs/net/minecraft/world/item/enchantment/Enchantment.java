// Part of the Minecraft/Forge stand-in (stubs/): an enchantment and the kind of item it fits.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Enchantment {
    private final ResourceLocation id;
    private final Class<? extends Item> category;

    public Enchantment(String id, Class<? extends Item> category) {
        this.id = new ResourceLocation(id);
        this.category = category;
    }

    public ResourceLocation getId() {
        return id;
    }

    public boolean canEnchant(ItemStack stack) {
        return category.isInstance(stack.m_41720_());
    }
}
