// Part of the Minecraft/Forge stand-in (stubs/): something that offers capabilities.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

public interface ICapabilityProvider {
    <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side);

    default <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return getCapability(capability, null);
    }
}
