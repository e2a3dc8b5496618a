/*
 * Rolls a chance-based execution for a soul weapon: the attacker's soul and max soul from the
 * SoulValue capability set both a damage amount and a trigger chance, and on success the target
 * takes that damage four times and a task is queued on the server. The target-player task is
 * queued before the roll, whatever its outcome.
 */
package net.mcreator.soulcraft.procedures;

import java.util.Optional;
import java.util.Random;

import net.mcreator.soulcraft.capability.SoulValue;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class SoulWeaponKilling {
    /**
     * 死刑执行方法
     * @param world 所在世界
     * @param entity 目标实体
     * @param player 玩家
     * @return 是否成功触发死刑
     */
    public static boolean executeExecution(Level world, LivingEntity entity, Player player) {
        if (player == null || world == null || entity == null) {
            return false;
        }

        Random random = new Random();

        // 创造模式的目标玩家在10个tick后被处死
        if (entity instanceof Player targetPlayer && targetPlayer.m_7500_() && !world.f_46443_) {
            ((ServerLevel) world).m_7654_().m_6937_(new TickTask(10, targetPlayer::m_6074_));
        }

        // A missing capability makes soul and maxSoul both 0.
        Optional<SoulValue.ISoulValue> soulValueOpt = SoulValue.get(player).resolve();

        float soul = soulValueOpt
                .map(SoulValue.ISoulValue::getSoulValue)
                .orElse(0.0F);
        float maxSoul = soulValueOpt
                .map(SoulValue.ISoulValue::getMaxSoulValue)
                .orElse(0.0F);

        float killingDamage=124.0F;
        // Example: soul 2 and maxSoul 5 give 124 × (1 + 20 + 50) = 124 × 71 = 8804; with no
        // capability the damage stays 124.
        float finalKillingDamage=killingDamage
                * (1.0F+10.0F*soul+10.0F*maxSoul);
        // This is a fraction, not a percent: no capability gives 0.01, while soul 100 and maxSoul
        // 100 give (1 + 0.2 + 5) / 100 = 0.062. Since nextDouble is in [0, 1), any value of 1 or
        // more always triggers.
        float killingLevel = (1.0F+0.002F*soul+0.05F*maxSoul) / 100.0F;

        // 判断是否触发死刑
        if (random.nextDouble() < killingLevel) {
            // 执行死刑

            entity.m_6469_(world.m_269111_().m_269387_(), finalKillingDamage);
            entity.m_6469_(world.m_269111_().m_269341_(), finalKillingDamage);
            entity.m_6469_(world.m_269111_().m_269109_(), finalKillingDamage);
            entity.m_6469_(world.m_269111_().m_269425_(), finalKillingDamage);

            if (!world.f_46443_) {
                ((ServerLevel) world).m_7654_().m_6937_(
                        new TickTask(10, entity::m_6074_)
                );
            }

            return true;
        }

        return false;
    }
}
