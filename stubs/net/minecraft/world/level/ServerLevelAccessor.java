// Part of the Minecraft/Forge stand-in (stubs/): a level mobs are finalised in.
package net.minecraft.world.level;

public interface ServerLevelAccessor {
}
