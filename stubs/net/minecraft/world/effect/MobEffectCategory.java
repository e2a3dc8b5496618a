// Part of the Minecraft/Forge stand-in (stubs/): whether an effect helps or harms.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
