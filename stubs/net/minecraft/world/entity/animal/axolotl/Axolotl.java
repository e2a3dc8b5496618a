// Part of the Minecraft/Forge stand-in (stubs/): the axolotl.
package net.minecraft.world.entity.animal.axolotl;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Axolotl extends PathfinderMob {
    public Axolotl(EntityType<? extends Axolotl> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 14).m_22268_(Attributes.f_22279_, 1).m_22268_(Attributes.f_22281_, 2);
    }
}
