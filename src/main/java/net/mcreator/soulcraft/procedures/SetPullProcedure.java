/*
 * Returns the constant 0 on every call and reads no state.
 */
package net.mcreator.soulcraft.procedures;

public class SetPullProcedure {
	public static double execute() {
		return 0;
	}
}
