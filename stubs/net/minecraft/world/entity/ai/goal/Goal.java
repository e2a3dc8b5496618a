// Part of the Minecraft/Forge stand-in (stubs/): an AI goal; the stand-in records goals and does not run them.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}
