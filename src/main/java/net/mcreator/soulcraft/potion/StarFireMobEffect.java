/*
 * Grants bonuses through four attribute modifiers, each under its own fixed UUID. m_6385_ adds
 * them with amounts scaled by amplifier, and m_6386_ removes the same four by UUID alone, so the
 * UUIDs are the only link between the two. Both methods route through the two private helpers,
 * which look the attribute up on the entity and act only when it exists. m_6584_ is true only at
 * duration 1.
 */
package net.mcreator.soulcraft.potion;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.ForgeMod;

import org.jetbrains.annotations.NotNull;

public class StarFireMobEffect extends MobEffect {
	public StarFireMobEffect() {
		super(MobEffectCategory.NEUTRAL, 16361509);
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		// Duration 2 gives false and duration 1 gives true, so at most one value per countdown
		// matches.
		return duration == 1;
	}

	// 定义属性修饰符的UUID（确保唯一性）
	private static final UUID MAX_HEALTH_MODIFIER_UUID = UUID.fromString("b1d8f9e7-2b5c-4a6d-9c3e-7f8a9d7e6c5b");
	/**
	 * Each attribute needs its own UUID, since removal finds what to drop by UUID only.
	 */
	private static final UUID ATTACK_DAMAGE_MODIFIER_UUID = UUID.fromString("d3e5f7a9-2c4b-6d8a-9e7f-8a9d7e6c5b4a");
	private static final UUID ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("f7a9d3e5-4b6d-8a9e-7f8a-9d7e6c5b4a2c");
	private static final UUID ATTACK_REACH_MODIFIER_UUID = UUID.fromString("f9a9d3e5-4b6d-8a1e-730a-9d7a6c5b4a5c");


	/**
	 * Amounts depend on amplifier. At amplifier 0 the bonuses are +1 and +1 (ADDITION) and 0.05
	 * (MULTIPLY_BASE). At amplifier 2 they become +3, +3 and 0.15, the last being 15% of the base
	 * value. The reach bonus is a flat +2 at every level.
	 */
	@Override
	public void m_6385_(@NotNull LivingEntity entity, @NotNull AttributeMap attributes, int amplifier) {
		super.m_6385_(entity, attributes, amplifier);

		// 添加生命值修饰符
		addPermanentModifierIfAbsent(entity, Attributes.f_22276_, MAX_HEALTH_MODIFIER_UUID,
				"Star Fire Health Bonus", 1.0 * (amplifier + 1), AttributeModifier.Operation.ADDITION);

		// 添加攻击力修饰符
		addPermanentModifierIfAbsent(entity, Attributes.f_22281_, ATTACK_DAMAGE_MODIFIER_UUID,
				"Star Fire Damage Bonus", 1.0 * (amplifier + 1), AttributeModifier.Operation.ADDITION);

		// 添加攻速修饰符（每级基础攻速+5%）
		addPermanentModifierIfAbsent(entity, Attributes.f_22283_, ATTACK_SPEED_MODIFIER_UUID,
				"Star Fire Speed Bonus", 0.05 * (amplifier + 1), AttributeModifier.Operation.MULTIPLY_BASE);

		// 添加攻击范围修饰符（固定+2格）
		addPermanentModifierIfAbsent(entity, ForgeMod.ENTITY_REACH.get(), ATTACK_REACH_MODIFIER_UUID,
				"Star Fire Reach Bonus", 2, AttributeModifier.Operation.ADDITION);
	}

	/**
	 * Removal ignores amplifier, so it drops the bonus whatever level it was added at. The
	 * superclass handling runs before the four removals.
	 */
	@Override
	public void m_6386_(@NotNull LivingEntity entity, @NotNull AttributeMap attributes, int amplifier) {
		super.m_6386_(entity, attributes, amplifier);

		// 移除生命值修饰符
		removeModifierIfPresent(entity, Attributes.f_22276_, MAX_HEALTH_MODIFIER_UUID);

		// 移除攻击力修饰符
		removeModifierIfPresent(entity, Attributes.f_22281_, ATTACK_DAMAGE_MODIFIER_UUID);

		// 移除攻速修饰符
		removeModifierIfPresent(entity, Attributes.f_22283_, ATTACK_SPEED_MODIFIER_UUID);

		// 移除攻击范围修饰符
		removeModifierIfPresent(entity, ForgeMod.ENTITY_REACH.get(), ATTACK_REACH_MODIFIER_UUID);
	}

	/**
	 * Attributes the entity lacks are skipped. When a modifier is already present it is kept as
	 * is, so a stronger reapplication does not raise the bonus. The modifier is permanent, so it is
	 * saved with the entity just as the effect is.
	 */
	private void addPermanentModifierIfAbsent(LivingEntity entity, Attribute attribute,
											  UUID uuid, String name, double amount, AttributeModifier.Operation operation) {
		AttributeInstance attributeInstance = entity.m_21051_(attribute);
		if (attributeInstance == null) return;

		AttributeModifier modifier = new AttributeModifier(uuid, name, amount, operation);
		if (!attributeInstance.m_22109_(modifier)) {
			attributeInstance.m_22125_(modifier);
		}
	}

	private void removeModifierIfPresent(LivingEntity entity, Attribute attribute, UUID uuid) {
		AttributeInstance attributeInstance = entity.m_21051_(attribute);
		// The lookup by UUID comes first, so calling this when the modifier is absent changes
		// nothing.
		if (attributeInstance != null && attributeInstance.m_22111_(uuid) != null) {
			attributeInstance.m_22120_(uuid);
		}
	}
}
