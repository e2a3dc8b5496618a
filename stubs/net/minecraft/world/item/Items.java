// Part of the Minecraft/Forge stand-in (stubs/): the vanilla items the mod names, filed in ForgeRegistries.ITEMS.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    private static final Tier DIAMOND = new Tier() {
        public int m_6609_() {
            return 1561;
        }

        public float m_6624_() {
            return 8.0F;
        }

        public float m_6631_() {
            return 3.0F;
        }

        public int m_6604_() {
            return 3;
        }

        public int m_6601_() {
            return 10;
        }

        public Ingredient m_6282_() {
            // Diamond's repair ingredient is empty here, while Minecraft's diamond tier repairs
            // with diamonds.
            return Ingredient.m_151265_();
        }
    };
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item f_42388_ = register("diamond_sword", new SwordItem(DIAMOND, 3, -2.4F, new Item.Properties()));
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().m_41503_(384)));
    /**
     * The armour here is plain items, without Minecraft's armour slot and defence.
     */
    public static final Item f_42472_ = register("diamond_helmet", new Item(new Item.Properties().m_41503_(363)));
    public static final Item f_42473_ = register("diamond_chestplate", new Item(new Item.Properties().m_41503_(528)));
    public static final Item f_42474_ = register("diamond_leggings", new Item(new Item.Properties().m_41503_(495)));
    public static final Item f_42475_ = register("diamond_boots", new Item(new Item.Properties().m_41503_(429)));

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
        return item;
    }
}
