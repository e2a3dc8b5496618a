// Part of the Minecraft/Forge stand-in (stubs/): a registry entry that exists once its registry has been filled.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    public RegistryObject(ResourceLocation id, T value) {
        this.id = id;
        this.value = value;
    }

    void bind(T value) {
        this.value = value;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }
}
