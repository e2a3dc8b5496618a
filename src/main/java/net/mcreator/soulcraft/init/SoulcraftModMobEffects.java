/*
 * Declares seven mob effects in a deferred register for the soulcraft namespace, each keyed by a
 * lowercase ID and built from its own effect class.
 */
package net.mcreator.soulcraft.init;

import net.mcreator.soulcraft.potion.AccrateAimMobEffect;
import net.mcreator.soulcraft.potion.BlazingMobEffect;
import net.mcreator.soulcraft.potion.BrokenSoulMobEffect;
import net.mcreator.soulcraft.potion.LonelyColdnessMobEffect;
import net.mcreator.soulcraft.potion.PurityMobEffect;
import net.mcreator.soulcraft.potion.SoulFreezingMobEffect;
import net.mcreator.soulcraft.potion.StarFireMobEffect;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SoulcraftModMobEffects {
	/**
	 * Nothing in this class subscribes to an event, so these entries exist only once REGISTRY is
	 * registered to the mod bus; get() on any field is not usable before that.
	 */
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "soulcraft");
	public static final RegistryObject<MobEffect> LONELY_COLDNESS = REGISTRY.register("lonely_coldness", () -> new LonelyColdnessMobEffect());
	public static final RegistryObject<MobEffect> SOUL_FREEZING = REGISTRY.register("soul_freezing", () -> new SoulFreezingMobEffect());
	public static final RegistryObject<MobEffect> STAR_FIRE = REGISTRY.register("star_fire", () -> new StarFireMobEffect());
	public static final RegistryObject<MobEffect> BLAZING = REGISTRY.register("blazing", () -> new BlazingMobEffect());
	public static final RegistryObject<MobEffect> BROKEN_SOUL = REGISTRY.register("broken_soul", () -> new BrokenSoulMobEffect());
	/**
	 * The ID keeps the spelling accrate_aim, and renaming it would change the registry key
	 * soulcraft:accrate_aim.
	 */
	public static final RegistryObject<MobEffect> ACCRATE_AIM = REGISTRY.register("accrate_aim", () -> new AccrateAimMobEffect());
	public static final RegistryObject<MobEffect> PURITY = REGISTRY.register("purity", () -> new PurityMobEffect());
}
