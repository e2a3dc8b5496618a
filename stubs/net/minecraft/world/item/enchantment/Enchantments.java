// Part of the Minecraft/Forge stand-in (stubs/): the enchantments the mod names.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

public class Enchantments {
    public static final Enchantment f_44952_ = new Enchantment("infinity", BowItem.class);
    /**
     * Item.class lets any item take mending, protection, feather falling and unbreaking here,
     * while Minecraft limits them to damageable items, armour or boots.
     */
    public static final Enchantment f_44962_ = new Enchantment("mending", Item.class);
    public static final Enchantment f_44965_ = new Enchantment("protection", Item.class);
    public static final Enchantment f_44967_ = new Enchantment("feather_falling", Item.class);
    public static final Enchantment f_44977_ = new Enchantment("sharpness", SwordItem.class);
    public static final Enchantment f_44978_ = new Enchantment("smite", SwordItem.class);
    public static final Enchantment f_44979_ = new Enchantment("bane_of_arthropods", SwordItem.class);
    public static final Enchantment f_44980_ = new Enchantment("knockback", SwordItem.class);
    public static final Enchantment f_44981_ = new Enchantment("fire_aspect", SwordItem.class);
    public static final Enchantment f_44986_ = new Enchantment("unbreaking", Item.class);
    public static final Enchantment f_44988_ = new Enchantment("power", BowItem.class);
    public static final Enchantment f_44989_ = new Enchantment("punch", BowItem.class);
    public static final Enchantment f_44990_ = new Enchantment("flame", BowItem.class);
}
