// Part of the Minecraft/Forge stand-in (stubs/): a recorded goal.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class HurtByTargetGoal extends Goal {
    public final PathfinderMob mob;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        // toIgnoreDamage is dropped here; Minecraft keeps it.
        this.mob = mob;
    }
}
