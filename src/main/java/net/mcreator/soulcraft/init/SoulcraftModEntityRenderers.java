/*
 * Registers, on the client only, the renderer factory for the BLACK_HOLE entity type during the
 * mod-bus renderer registration event.
 */
package net.mcreator.soulcraft.init;

import net.mcreator.soulcraft.client.renderer.BlackHoleRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class SoulcraftModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// BlackHoleRenderer::new is the factory the game calls with its renderer context to build
		// the renderer.
		event.registerEntityRenderer(SoulcraftModEntities.BLACK_HOLE.get(), BlackHoleRenderer::new);
	}
}
