// Part of the Minecraft/Forge stand-in (stubs/): a registry of ids and values.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceLocation getKey(V value);

    V getValue(ResourceLocation key);
}
