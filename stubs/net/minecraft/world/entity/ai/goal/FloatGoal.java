// Part of the Minecraft/Forge stand-in (stubs/): a recorded goal.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    public final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
    }
}
