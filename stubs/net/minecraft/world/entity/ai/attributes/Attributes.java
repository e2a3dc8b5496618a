// Part of the Minecraft/Forge stand-in (stubs/): the vanilla attributes the mod names.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22276_ = new Attribute("generic.max_health", 20, 1, 1024);
    public static final Attribute f_22277_ = new Attribute("generic.follow_range", 32, 0, 2048);
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed", 0.7, 0, 1024);
    public static final Attribute f_22280_ = new Attribute("generic.flying_speed", 0.4, 0, 1024);
    public static final Attribute f_22281_ = new Attribute("generic.attack_damage", 2, 0, 2048);
    public static final Attribute f_22283_ = new Attribute("generic.attack_speed", 4, 0, 1024);
    public static final Attribute f_22284_ = new Attribute("generic.armor", 0, 0, 30);
    public static final Attribute f_22285_ = new Attribute("generic.armor_toughness", 0, 0, 20);
    public static final Attribute f_22286_ = new Attribute("generic.luck", 0, -1024, 1024);
    public static final Attribute f_22288_ = new Attribute("horse.jump_strength", 0.7, 0, 2);
}
