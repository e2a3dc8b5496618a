/*
 * Returns the constant 0 on every call, with no inputs.
 */
package net.mcreator.soulcraft.procedures;

public class SetPullingProcedure {
	public static double execute() {
		return 0;
	}


}
