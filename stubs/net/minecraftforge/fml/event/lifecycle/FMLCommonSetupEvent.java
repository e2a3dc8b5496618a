// Part of the Minecraft/Forge stand-in (stubs/): common setup, posted on the mod bus.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
