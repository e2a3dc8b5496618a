// Part of the Minecraft/Forge stand-in (stubs/): spawn categories.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER(false), AXOLOTLS(true), MISC(true);

    private final boolean friendly;

    MobCategory(boolean friendly) {
        this.friendly = friendly;
    }

    public boolean m_21609_() {
        return friendly;
    }
}
