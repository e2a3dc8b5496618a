// Part of the Minecraft/Forge stand-in (stubs/): slots of items, such as a player's inventory.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);
}
