/*
 * Defines a neutral effect and a hurt-event listener that multiplies the damage taken by any
 * entity carrying the ACCRATE_AIM effect by 1.5. For example, 4 damage becomes 6.
 */
package net.mcreator.soulcraft.potion;

import net.mcreator.soulcraft.init.SoulcraftModMobEffects;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class AccrateAimMobEffect extends MobEffect {
	public AccrateAimMobEffect() {
		super(MobEffectCategory.NEUTRAL, -16711681);
	}

	@Override
    public boolean m_6584_(int duration, int amplifier) {
		// Returns true for every duration and amplifier.
		return true;
	}

	@SubscribeEvent
	public static void onLivingHurt(LivingHurtEvent event) {
		LivingEntity entity = event.getEntity();
		// The check is made on the entity being hurt, not on whoever caused the damage.
		if (entity.m_21023_(SoulcraftModMobEffects.ACCRATE_AIM.get()))
			event.setAmount(event.getAmount() * 1.5f);
	}
}
