/*
 * Computes soul-weapon numbers. One method gives bonus damage and another a fraction, both from
 * the player's soul values, and a third gives a fraction from a tag's KillCount. The last method
 * uses such a fraction to deal damage and write a reduced value back to the target's health
 * attribute.
 */
package net.mcreator.soulcraft.procedures;

import net.mcreator.soulcraft.capability.SoulValue;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class SoulWeaponAttackEffect {
	public static float SoulWeaponElseDamage(Player player) {
		if (player == null) {
			return 0f;
		}
		float maxSoul = SoulValue.get(player).map(SoulValue.ISoulValue::getMaxSoulValue).orElse(0.0f);
		float soul = SoulValue.get(player).map(SoulValue.ISoulValue::getSoulValue).orElse(0.0f);
		float rawDamage = 0.25f * maxSoul + 0.001f * soul;
		// Rounds to the nearest half. With maxSoul 10 and soul 300, the raw value is 2.5 + 0.3 =
		// 2.8; doubled to 5.6, it rounds to 6, giving 3.0.
		return Math.round(rawDamage * 2) / 2.0f;
	}


	public static double SoulWeaponHealthReductionPercent(Player player) {
		if (player == null) {
			return 0.0025;
		}
		float maxSoul = SoulValue.get(player).map(SoulValue.ISoulValue::getMaxSoulValue).orElse(0.0f);
		float soul = SoulValue.get(player).map(SoulValue.ISoulValue::getSoulValue).orElse(0.0f);
		// With maxSoul 10 and soul 200, this gives 0.025 + 0.01 + 0.01 = 0.045.
		return 0.025f + 0.001f * maxSoul + 0.00005f * soul;
	}

	public static double KillCountElseDamage(CompoundTag tag) {
		if (tag == null) {
			return 0.0025;
		}
		int killCount = tag.m_128451_("KillCount");
		// Integer count over 100.0, so 37 kills give 0.37.
		return killCount / 100.0;
	}


	public static void SoulWeaponReduceMaxHealth(LivingEntity target, double reductionPercent, Player player) {
		AttributeInstance maxHealth = target.m_21051_(Attributes.f_22276_);
		if (maxHealth != null) {
			double currentMax = maxHealth.m_22115_();
			double reduction = currentMax * reductionPercent;
			// It lands right after a hit, so the invulnerable window that hit opened is cleared first.
			target.f_19802_ = 0;
			// A Player target takes half of m_22115_ no matter the fraction, so a value of 20
			// deals 10. Other targets take currentMax * reductionPercent, so 20 at 0.045 deals
			// 0.9.
			if (target instanceof Player) {
				float playerDamage = (float) currentMax / 2.0f;
				target.m_6469_(player.m_269291_().m_269425_(), playerDamage);
			} else {

				target.m_6469_(player.m_269291_().m_269425_(), (float) reduction);

			}
			// The same fraction lowers the stored value, so 20 at 0.045 becomes 19.1.
			double newMaxHealth = currentMax - currentMax * reductionPercent;

			// 更新最大生命值
			maxHealth.m_22100_(newMaxHealth);
			// If the current value now exceeds m_21233_(), it is capped there.
			if (target.m_21223_() > target.m_21233_()) {
				target.m_21153_(target.m_21233_());
			}
		}
	}
}
