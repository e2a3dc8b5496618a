// Part of the Minecraft/Forge stand-in (stubs/): client setup, posted on the mod bus.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
