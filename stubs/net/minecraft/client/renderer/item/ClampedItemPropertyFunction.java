// Part of the Minecraft/Forge stand-in (stubs/): an item model property, kept within 0..1.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface ClampedItemPropertyFunction {
    float unclampedCall(ItemStack stack, ClientLevel level, LivingEntity entity, int seed);

    default float call(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
        return Math.max(0, Math.min(1, unclampedCall(stack, level, entity, seed)));
    }
}
