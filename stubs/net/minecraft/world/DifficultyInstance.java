// Part of the Minecraft/Forge stand-in (stubs/): the local difficulty at a place; the stand-in's is the same everywhere.
package net.minecraft.world;

/**
 * Empty, unlike vanilla, which holds difficulty and effective level.
 */
public class DifficultyInstance {
}
