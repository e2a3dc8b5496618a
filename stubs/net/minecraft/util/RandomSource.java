// Part of the Minecraft/Forge stand-in (stubs/): a source of random numbers.
package net.minecraft.util;

import java.util.Random;

/**
 * Only three draws here, while Minecraft's also gives ints and booleans and can be reseeded.
 */
public interface RandomSource {
    static RandomSource create() {
        Random random = new Random();
        return new RandomSource() {
            public double m_188500_() {
                return random.nextDouble();
            }

            public float m_188501_() {
                return random.nextFloat();
            }

            public double nextGaussian() {
                return random.nextGaussian();
            }
        };
    }

    double m_188500_();

    float m_188501_();

    double nextGaussian();
}
