// Part of the Minecraft/Forge stand-in (stubs/): a recorded goal.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    public final PathfinderMob mob;
    public final double speedModifier;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
    }
}
