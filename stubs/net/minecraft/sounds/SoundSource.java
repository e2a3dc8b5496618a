// Part of the Minecraft/Forge stand-in (stubs/): sound categories.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Four of vanilla's ten categories.
     */
    HOSTILE, NEUTRAL, PLAYERS, WEATHER
}
