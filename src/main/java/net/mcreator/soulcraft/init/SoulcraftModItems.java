/*
 * Declares the mod's items in a deferred register under the soulcraft namespace and, on the
 * client, attaches two model properties to the sharp frust bow. Each field holds a RegistryObject
 * whose supplier builds the item only when registration fires, so get() works only after that. The
 * class subscribes to the mod bus on the client side only, so clientLoad never runs on a dedicated
 * server.
 */
package net.mcreator.soulcraft.init;

import net.mcreator.soulcraft.item.EmptySoulItem;
import net.mcreator.soulcraft.item.LightningItem;
import net.mcreator.soulcraft.item.NihilistVoidItem;
import net.mcreator.soulcraft.item.PurityBladeItem;
import net.mcreator.soulcraft.item.SharpFrustBowItem;
import net.mcreator.soulcraft.item.SoulPieceItem;
import net.mcreator.soulcraft.item.SparkBlazeItem;
import net.mcreator.soulcraft.item.SplitSoulItem;
import net.mcreator.soulcraft.item.StayingTimeItem;
import net.mcreator.soulcraft.item.TheKeyToSoulItem;
import net.mcreator.soulcraft.procedures.SetPullProcedure;
import net.mcreator.soulcraft.procedures.SetPullingProcedure;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class SoulcraftModItems {
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "soulcraft");
	public static final RegistryObject<Item> EMPTY_SOUL = REGISTRY.register("empty_soul", () -> new EmptySoulItem());
	public static final RegistryObject<Item> STAYING_TIME = REGISTRY.register("staying_time", () -> new StayingTimeItem());
	public static final RegistryObject<Item> SPARK_BLAZE = REGISTRY.register("spark_blaze", () -> new SparkBlazeItem());
	public static final RegistryObject<Item> SPLIT_SOUL = REGISTRY.register("split_soul", () -> new SplitSoulItem());
	public static final RegistryObject<Item> NIHILIST_VOID = REGISTRY.register("nihilist_void", () -> new NihilistVoidItem());
	public static final RegistryObject<Item> SOUL_PIECE = REGISTRY.register("soul_piece", () -> new SoulPieceItem());
	public static final RegistryObject<Item> THE_KEY_TO_SOUL = REGISTRY.register("the_key_to_soul", () -> new TheKeyToSoulItem());
	/**
	 * The spawn egg receives the BLACK_HOLE RegistryObject itself rather than its value, so the
	 * entity type can be resolved after both registers have run.
	 */
	public static final RegistryObject<Item> BLACK_HOLE_SPAWN_EGG = REGISTRY.register("black_hole_spawn_egg", () -> new ForgeSpawnEggItem(SoulcraftModEntities.BLACK_HOLE, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> PURITY_BLADE = REGISTRY.register("purity_blade", () -> new PurityBladeItem());
	public static final RegistryObject<Item> SHARP_FRUST_BOW = REGISTRY.register("sharp_frust_bow", () -> new SharpFrustBowItem());
	public static final RegistryObject<Item> LIGHTNING = REGISTRY.register("lightning", () -> new LightningItem());

	@SubscribeEvent
	public static void clientLoad(FMLClientSetupEvent event) {
		// enqueueWork defers this block to the main thread after the parallel setup phase; by then
		// the bow item is registered, so SHARP_FRUST_BOW.get() succeeds.
		event.enqueueWork(() -> {
			// Every lambda parameter is ignored, so the property value is whatever
			// SetPullingProcedure.execute() returns, cast to float, and it is the same for any
			// stack, world or holder.
			ItemProperties.register(SHARP_FRUST_BOW.get(), new ResourceLocation("soulcraft:sharp_frust_bow_pulling"), (itemStackToRender, clientWorld, entity, itemEntityId) -> {
				return (float) SetPullingProcedure.execute();
			});
			// The pull property follows the same pattern with SetPullProcedure; model override
			// predicates can key on either ID.
			ItemProperties.register(SHARP_FRUST_BOW.get(), new ResourceLocation("soulcraft:sharp_frust_bow_pull"), (itemStackToRender, clientWorld, entity, itemEntityId) -> {
				return (float) SetPullProcedure.execute();
			});
		});
	}
}
