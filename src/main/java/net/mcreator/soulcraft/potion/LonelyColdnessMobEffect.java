/*
 * Defines a harmful effect that lowers movement speed and attack damage through two attribute
 * modifiers. Each time it ticks, it damages the holder based on the current health of the entity
 * recorded as its caster under "last_hitter". Unlike BlazingMobEffect, it writes the first record
 * itself from the latest damage source. Damage needs a living caster found in the holder's server
 * level.
 */
package net.mcreator.soulcraft.potion;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class LonelyColdnessMobEffect extends MobEffect {
    // 每一层血量的伤害百分比
    private static final float BASE_DAMAGE_PERCENT = 0.05f;
    private static final float AMPLIFIER_BONUS = 0.02f;
    /**
     * MULTIPLY_TOTAL scales by 1 + amount, so -0.8 leaves 20% of the speed and -0.64 leaves 36% of
     * the damage.
     */
    private static final float SPEED_REDUCTION = -0.8f;
    private static final float DAMAGE_REDUCTION = -0.64f;
    private static final String SPEED_UUID = "03f3a476-6897-11ee-8c99-0242ac120002";
    private static final String DAMAGE_UUID = "03f3a87a-6897-11ee-8c99-0242ac120002";
    public LonelyColdnessMobEffect() {
        super(MobEffectCategory.HARMFUL, -13382401);
        m_19472_(Attributes.f_22279_, SPEED_UUID, SPEED_REDUCTION, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22281_, DAMAGE_UUID, DAMAGE_REDUCTION, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Returns true for every duration and amplifier.
        return true;
    }

    @Override
    public void m_6742_(LivingEntity pLivingEntity, int pAmplifier) {
        // On the first tick with no record, the current attacker is recorded. Damage starts on
        // later ticks, once that caster, a player or a mob, is found alive; a caster that is gone or
        // dead is replaced by the current attacker.
        if (pLivingEntity.getPersistentData().m_128403_("last_hitter")) {
            // 获取记录的上一个施法者
            UUID hitterId = pLivingEntity.getPersistentData().m_128342_("last_hitter");
            // The lookup works only on a ServerLevel. On any other level caster is null, and the
            // record may be replaced below.
            LivingEntity caster = pLivingEntity.m_9236_() instanceof ServerLevel serverLevel
                    && serverLevel.m_8791_(hitterId) instanceof LivingEntity living ? living : null;
            // 确保施法者存在且有效
            if (caster != null && caster.m_6084_()) {
                // 伤害按施法者当前血量计算
                float damage = caster.m_21223_() * (BASE_DAMAGE_PERCENT + AMPLIFIER_BONUS * (pAmplifier + 1)) + 4;
                // Amplifier 0 against a caster with 20 health gives 20 × (0.05 + 0.02) + 4 = 5.4.
                // Because of the flat 4, a caster on low health still causes about 4 damage.
                pLivingEntity.m_6469_(pLivingEntity.m_269291_().m_269109_(), damage);
            } else if (pLivingEntity.m_21225_() != null && pLivingEntity.m_21225_().m_7639_() instanceof LivingEntity newCaster) {
                // Replaces a caster that is missing or dead with whoever dealt the latest damage.
                // With no living source, the old UUID is kept and checked again on the next tick.
                pLivingEntity.getPersistentData().m_128362_("last_hitter", newCaster.m_20148_());
            }
        }
        else {
            // 如果还没有记录施法者，记录为当前伤害者
            if (pLivingEntity.m_21225_() != null && pLivingEntity.m_21225_().m_7639_() instanceof LivingEntity newCaster) {
                // With no living attacker yet, nothing is recorded and nothing happens on this
                // tick.
                pLivingEntity.getPersistentData().m_128362_("last_hitter", newCaster.m_20148_());
            }
        }
    }
}
