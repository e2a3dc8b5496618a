// Part of the Minecraft/Forge stand-in (stubs/): item model properties by item and name.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction property) {
        PROPERTIES.computeIfAbsent(item, key -> new HashMap<>()).put(name, property);
    }

    public static ClampedItemPropertyFunction getProperty(Item item, ResourceLocation name) {
        // Per-item only; the game also answers generic and damage properties.
        return PROPERTIES.getOrDefault(item, Map.of()).get(name);
    }
}
