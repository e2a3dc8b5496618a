// Part of the Minecraft/Forge stand-in (stubs/): the outcome of an interaction.
package net.minecraft.world;

public enum InteractionResult {
    /**
     * Vanilla also has CONSUME_PARTIAL.
     */
    SUCCESS, CONSUME, PASS, FAIL
}
