// Part of the Minecraft/Forge stand-in (stubs/): a capability provider that is saved with its owner.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.INBTSerializable;

public interface ICapabilitySerializable<T> extends ICapabilityProvider, INBTSerializable<T> {
}
