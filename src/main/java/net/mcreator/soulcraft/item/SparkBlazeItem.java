/*
 * Builds an item from default properties chained through m_41486_ and m_41497_ with Rarity.EPIC.
 */
package net.mcreator.soulcraft.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class SparkBlazeItem extends Item {
	public SparkBlazeItem() {
		super(new Item.Properties().m_41486_().m_41497_(Rarity.EPIC));
	}
}
