/*
 * Defines a harmful effect, hidden from the effect GUI, that damages its target in proportion to
 * the target's own current health. It does so only while the entity stored under "last_hitter" in
 * the target's persistent data is alive in the same server level. When that caster cannot be found
 * or is dead, the record moves to the living entity behind the latest damage. This class reads and
 * replaces the record but never creates the first one.
 */
package net.mcreator.soulcraft.potion;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

public class BlazingMobEffect extends MobEffect {
    // 每一层血量的伤害百分比
    private static final float BASE_DAMAGE_PERCENT = 0.001f;
    /**
     * Both constants are tiny next to the 0.4 per amplifier that the damage formula adds.
     */
    private static final float AMPLIFIER_BONUS = 0.0005f;

    public BlazingMobEffect() {
        super(MobEffectCategory.HARMFUL, -52480);
    }

    @Override
    public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {
        consumer.accept(new IClientMobEffectExtensions() {
            @Override
            public boolean isVisibleInGui(MobEffectInstance effect) {
                // Returning false keeps this effect out of the client GUI.
                return false;
            }
        });
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public void m_6742_(LivingEntity target, int amplifier) {
        // Damage is dealt only while a living caster recorded under "last_hitter", a player or a
        // mob, can be found in this level.
        if (target.getPersistentData().m_128403_("last_hitter")) {
            UUID hitterId = target.getPersistentData().m_128342_("last_hitter");
            // The lookup is by UUID in the target's own ServerLevel only. On any other level, or
            // when nothing matches, caster is null and the else branch runs.
            LivingEntity caster = target.m_9236_() instanceof ServerLevel serverLevel
                    && serverLevel.m_8791_(hitterId) instanceof LivingEntity living ? living : null;

            if (caster != null && caster.m_6084_()) {
                // With 40 health, amplifier 0 gives 40 × 0.001 / 4 = 0.01, while amplifier 1 gives
                // 40 × (0.001 + 0.0005 + 0.4) / 4 = 4.015.
                float damage = target.m_21223_() * (BASE_DAMAGE_PERCENT + AMPLIFIER_BONUS * amplifier + 0.4f * amplifier) / 4;
                // 造成伤害
                target.m_6469_(target.m_269291_().m_269549_(), damage);
            } else {
                // 如果之前的施法者消失，更新为当前伤害者
                if (target.m_21225_() != null && target.m_21225_().m_7639_() instanceof LivingEntity newCaster)
                    target.getPersistentData().m_128362_("last_hitter", newCaster.m_20148_());
            }
        }
    }
}
