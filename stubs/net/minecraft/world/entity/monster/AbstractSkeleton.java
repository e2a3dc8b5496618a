// Part of the Minecraft/Forge stand-in (stubs/): skeletons, undead.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends Monster {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().m_22268_(Attributes.f_22279_, 0.25);
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }
}
