// Part of the Minecraft/Forge stand-in (stubs/): math helpers.
package net.minecraft.util;

public class Mth {
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }

    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
