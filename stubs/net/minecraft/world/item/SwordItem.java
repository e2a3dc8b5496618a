// Part of the Minecraft/Forge stand-in (stubs/): a sword: its tier's damage plus its own, and wear on each hit.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;

public class SwordItem extends Item {
    private final float attackDamage;

    /**
     * attackSpeed is ignored here, unlike Minecraft.
     */
    public SwordItem(Tier tier, int attackDamageModifier, float attackSpeed, Properties properties) {
        super(properties.defaultDurability(tier.m_6609_()));
        this.attackDamage = attackDamageModifier + tier.m_6631_();
    }

    public float getDamage() {
        return attackDamage;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(1, attacker, entity -> entity.m_21190_(InteractionHand.MAIN_HAND));
        return true;
    }
}
