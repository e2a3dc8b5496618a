package net.mcreator.soulcraft;

import net.mcreator.soulcraft.init.SoulcraftModEntities;
import net.mcreator.soulcraft.init.SoulcraftModItems;
import net.mcreator.soulcraft.init.SoulcraftModMobEffects;
import net.mcreator.soulcraft.init.SoulcraftModTabs;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's start: attaches every registry to the mod event bus, so their entries are created
 * when the registries fire.
 */
@Mod("soulcraft")
public class SoulcraftMod {
	/**
	 * Runs once while the loader builds the mod. Each register must be attached to the mod bus
	 * before the registry events fire, or its entries are never created.
	 */
	public SoulcraftMod() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		SoulcraftModItems.REGISTRY.register(bus);
		SoulcraftModEntities.REGISTRY.register(bus);
		SoulcraftModTabs.REGISTRY.register(bus);
		SoulcraftModMobEffects.REGISTRY.register(bus);
	}
}
