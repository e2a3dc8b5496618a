// Part of the Minecraft/Forge stand-in (stubs/): saved to and loaded from NBT.
package net.minecraftforge.common.util;

public interface INBTSerializable<T> {
    T serializeNBT();

    void deserializeNBT(T nbt);
}
