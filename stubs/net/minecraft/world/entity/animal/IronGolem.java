// Part of the Minecraft/Forge stand-in (stubs/): the iron golem.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class IronGolem extends PathfinderMob {
    private boolean playerCreated;

    public IronGolem(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Leaves out the knockback resistance of 1 that Minecraft's iron golem also gets.
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 100).m_22268_(Attributes.f_22279_, 0.25).m_22268_(Attributes.f_22281_, 15);
    }

    public boolean isPlayerCreated() {
        return playerCreated;
    }

    public void m_28887_(boolean playerCreated) {
        this.playerCreated = playerCreated;
    }
}
