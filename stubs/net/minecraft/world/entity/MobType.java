// Part of the Minecraft/Forge stand-in (stubs/): creature groups.
package net.minecraft.world.entity;

public class MobType {
    public static final MobType UNDEFINED = new MobType();
    public static final MobType f_21641_ = new MobType();
}
