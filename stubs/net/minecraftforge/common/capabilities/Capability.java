// Part of the Minecraft/Forge stand-in (stubs/): a capability type, one instance per interface.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

public class Capability<T> {
    private final String name;
    private boolean registered;

    Capability(String name) {
        this.name = name;
    }

    public boolean isRegistered() {
        return registered;
    }

    void register() {
        this.registered = true;
    }

    public <R> LazyOptional<R> orEmpty(Capability<R> toCheck, LazyOptional<T> instance) {
        return this == toCheck ? instance.cast() : LazyOptional.empty();
    }
}
