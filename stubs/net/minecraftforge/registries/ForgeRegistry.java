// Part of the Minecraft/Forge stand-in (stubs/): a registry held in maps, found by its key.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> BY_KEY = new IdentityHashMap<>();
    private final ResourceKey<? extends Registry<V>> key;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public ForgeRegistry(ResourceKey<? extends Registry<V>> key) {
        this.key = key;
        BY_KEY.put(key, this);
    }

    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) BY_KEY.get(key);
    }

    public ResourceKey<? extends Registry<V>> getRegistryKey() {
        return key;
    }

    public void register(ResourceLocation id, V value) {
        if (values.containsKey(id)) throw new IllegalStateException("duplicate registry entry " + id);
        values.put(id, value);
        keys.put(value, id);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    @Override
    public V getValue(ResourceLocation id) {
        // An unknown id gives null here, while Forge gives the registry's default value where one
        // is set, such as air for items.
        return values.get(id);
    }

    public Collection<V> getValues() {
        return values.values();
    }
}
