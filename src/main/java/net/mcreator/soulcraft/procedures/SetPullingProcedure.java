package net.mcreator.soulcraft.procedures;

import net.minecraft.world.item.ItemStack;

/**
 * Always returns 0. The locals are never used.
 */
public class SetPullingProcedure {
	public static double execute() {
		double sx = 0;
		double sy = 0;
		double sz = 0;
		double EnchtSize = 0;
		double i = 0;

		double j = 0;
		double k = 0;

		boolean found = false;
		ItemStack pickaxe = ItemStack.f_41583_;

		return 0;
	}


}
