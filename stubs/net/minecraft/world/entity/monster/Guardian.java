// Part of the Minecraft/Forge stand-in (stubs/): the guardian.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Guardian extends Monster {
    public Guardian(EntityType<? extends Guardian> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().m_22268_(Attributes.f_22281_, 6).m_22268_(Attributes.f_22279_, 0.5)
                .m_22268_(Attributes.f_22277_, 16).m_22268_(Attributes.f_22276_, 30);
    }
}
