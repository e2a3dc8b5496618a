// Part of the Minecraft/Forge stand-in (stubs/): a typed key into a registry; one shared instance per id.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> KEYS = new ConcurrentHashMap<>();
    private final ResourceLocation registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (ResourceKey<T>) KEYS.computeIfAbsent(registry.location + "/" + location, k -> new ResourceKey<>(registry.location, location));
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return (ResourceKey<Registry<T>>) KEYS.computeIfAbsent("root/" + location, k -> new ResourceKey<>(new ResourceLocation("root"), location));
    }

    public ResourceLocation location() {
        return location;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + location + "]";
    }
}
