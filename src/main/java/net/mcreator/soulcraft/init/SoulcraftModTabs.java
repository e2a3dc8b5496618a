/*
 * Builds the mod's own creative tab and also hands six of its items to one existing tab during
 * content building. The custom tab and the event handler list overlapping items, so those six are
 * given to both tabs.
 */
package net.mcreator.soulcraft.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class SoulcraftModTabs {
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, "soulcraft");
	/**
	 * The icon supplier builds a fresh STAYING_TIME stack each time it is called, and the display
	 * lambda hands ten items to tabData in the fixed order below.
	 */
	public static final RegistryObject<CreativeModeTab> SOUL_CRAFT_TAB = REGISTRY.register("soul_craft_tab",
			() -> CreativeModeTab.builder().m_257941_(Component.m_237115_("item_group.soulcraft.soul_craft_tab")).m_257737_(() -> new ItemStack(SoulcraftModItems.STAYING_TIME.get())).m_257501_((parameters, tabData) -> {
				tabData.m_246326_(SoulcraftModItems.STAYING_TIME.get());
				tabData.m_246326_(SoulcraftModItems.SPARK_BLAZE.get());
				tabData.m_246326_(SoulcraftModItems.PURITY_BLADE.get());
				tabData.m_246326_(SoulcraftModItems.NIHILIST_VOID.get());
				tabData.m_246326_(SoulcraftModItems.SPLIT_SOUL.get());
				tabData.m_246326_(SoulcraftModItems.SHARP_FRUST_BOW.get());
				tabData.m_246326_(SoulcraftModItems.EMPTY_SOUL.get());
				tabData.m_246326_(SoulcraftModItems.THE_KEY_TO_SOUL.get());
				tabData.m_246326_(SoulcraftModItems.SOUL_PIECE.get());
				tabData.m_246326_(SoulcraftModItems.LIGHTNING.get());
			}).m_257652_());

	@SubscribeEvent
	public static void buildTabContentsVanilla(BuildCreativeModeTabContentsEvent tabData) {
		// The handler fires for every tab, so this key check limits the items to the tab whose key
		// equals CreativeModeTabs.f_256797_; any other tab gets nothing from it.
		if (tabData.getTabKey() == CreativeModeTabs.f_256797_) {
			tabData.m_246326_(SoulcraftModItems.STAYING_TIME.get());
			tabData.m_246326_(SoulcraftModItems.SPARK_BLAZE.get());
			tabData.m_246326_(SoulcraftModItems.PURITY_BLADE.get());
			tabData.m_246326_(SoulcraftModItems.NIHILIST_VOID.get());
			tabData.m_246326_(SoulcraftModItems.SHARP_FRUST_BOW.get());
			tabData.m_246326_(SoulcraftModItems.LIGHTNING.get());
		}
	}
}
