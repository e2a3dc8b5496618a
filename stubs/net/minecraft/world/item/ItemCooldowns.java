// Part of the Minecraft/Forge stand-in (stubs/): a player's item cooldowns, counted down each tick.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> remaining = new LinkedHashMap<>();

    public boolean m_41519_(Item item) {
        return remaining.getOrDefault(item, 0) > 0;
    }

    public void m_41524_(Item item, int ticks) {
        if (ticks > 0) remaining.put(item, ticks);
        else remaining.remove(item);
    }

    /**
     * Each entry counts down here, while Minecraft stores start and end ticks instead.
     */
    public void tick() {
        remaining.replaceAll((item, ticks) -> ticks - 1);
        remaining.values().removeIf(ticks -> ticks <= 0);
    }

    public Map<Item, Integer> getRemaining() {
        return remaining;
    }

    public void copyFrom(ItemCooldowns other) {
        remaining.clear();
        remaining.putAll(other.remaining);
    }
}
