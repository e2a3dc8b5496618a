package net.mcreator.soulcraft.client.renderer;

import net.mcreator.soulcraft.entity.BlackHoleEntity;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * The black hole has no model of its own; it is seen through its particles.
 */
public class BlackHoleRenderer extends EntityRenderer<BlackHoleEntity> {
	public BlackHoleRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	/**
	 * EntityRenderer requires a texture location. A new ResourceLocation for the same fixed path
	 * is built on every call.
	 */
	@Override
	public ResourceLocation m_5478_(BlackHoleEntity entity) {
		return new ResourceLocation("soulcraft:textures/entities/black_hole.png");
	}
}
