package net.mcreator.soulcraft.init;

import net.mcreator.soulcraft.entity.BlackHoleEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds the mod's entity types; the attribute handler listens on the mod bus, where
 * EntityAttributeCreationEvent is posted.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class SoulcraftModEntities {
	/**
	 * Entries exist only after this register is attached to the mod bus in SoulcraftMod, and the
	 * namespace must match the mod id.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "soulcraft");
	/**
	 * The custom client factory builds the client's copy through the spawn-packet constructor.
	 */
	public static final RegistryObject<EntityType<BlackHoleEntity>> BLACK_HOLE = REGISTRY.register("black_hole",
			() -> EntityType.Builder.<BlackHoleEntity>m_20704_(BlackHoleEntity::new, MobCategory.MONSTER).setCustomClientFactory(BlackHoleEntity::new).m_20699_(0.6f, 1.8f).m_20712_("black_hole"));

	/**
	 * A living entity type has no attributes until they are put here.
	 */
	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		// BLACK_HOLE.get() resolves here because attribute creation comes after registration.
		// ModLoadingTest expects a summoned hole to read 1 and 0 from these attributes.
		event.put(BLACK_HOLE.get(), BlackHoleEntity.createAttributes().m_22265_());
	}
}
