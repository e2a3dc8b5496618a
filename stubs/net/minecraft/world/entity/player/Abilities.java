// Part of the Minecraft/Forge stand-in (stubs/): a player's flight and creative abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35935_;
    public boolean f_35936_;
    public boolean f_35937_;
    public boolean invulnerable;

    public void copyFrom(Abilities other) {
        f_35935_ = other.f_35935_;
        f_35936_ = other.f_35936_;
        f_35937_ = other.f_35937_;
        invulnerable = other.invulnerable;
    }
}
