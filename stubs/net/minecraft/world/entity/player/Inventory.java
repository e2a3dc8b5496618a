// Part of the Minecraft/Forge stand-in (stubs/): a player's 36 slots, 4 armour slots and offhand (indexes 0-35, 36-39, 40).
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int MAIN_SIZE = 36;
    public static final int OFFHAND_SLOT = 40;
    private final Player player;
    private final ItemStack[] slots = new ItemStack[41];
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(slots, ItemStack.f_41583_);
    }

    public int m_6643_() {
        return slots.length;
    }

    public ItemStack m_8020_(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        slots[slot] = stack;
    }

    public ItemStack getSelected() {
        return slots[selected];
    }

    /** Merges into stacks of the same item and tag, then fills empty slots; true when all of it fitted (always, in creative). */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Merges in slot order only; Minecraft tries the selected slot and then the offhand first.
        for (int slot = 0; slot < MAIN_SIZE && !stack.m_41619_(); slot++) {
            ItemStack present = slots[slot];
            if (!present.m_41619_() && present.isSameItemSameTags(stack)) {
                int moved = Math.min(stack.getCount(), present.getMaxStackSize() - present.getCount());
                if (moved > 0) {
                    present.setCount(present.getCount() + moved);
                    stack.m_41774_(moved);
                }
            }
        }
        for (int slot = 0; slot < MAIN_SIZE && !stack.m_41619_(); slot++) {
            if (slots[slot].m_41619_()) {
                // Puts the whole stack in one slot even past its maximum size, where Minecraft
                // splits it.
                slots[slot] = stack.copy();
                stack.setCount(0);
            }
        }
        if (!stack.m_41619_() && player.m_150110_().f_35937_) stack.setCount(0);
        return stack.m_41619_();
    }

    public void copyFrom(Inventory other) {
        for (int slot = 0; slot < slots.length; slot++) slots[slot] = other.slots[slot].copy();
        selected = other.selected;
    }
}
