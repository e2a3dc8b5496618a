// Part of the Minecraft/Forge stand-in (stubs/): the bow's item class.
package net.minecraft.world.item;

/**
 * Keeps Item's defaults, so it never draws or shoots, unlike Minecraft's bow.
 */
public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }
}
