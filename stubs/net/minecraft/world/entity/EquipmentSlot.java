// Part of the Minecraft/Forge stand-in (stubs/): equipment slots.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
