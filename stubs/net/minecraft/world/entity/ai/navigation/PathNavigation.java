// Part of the Minecraft/Forge stand-in (stubs/): a mob's path; the stand-in's mobs do not walk.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    private boolean stopped = true;

    public void m_26573_() {
        this.stopped = true;
    }
}
