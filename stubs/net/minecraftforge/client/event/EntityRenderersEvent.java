// Part of the Minecraft/Forge stand-in (stubs/): entity renderer events (mod bus).
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new LinkedHashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            // Builds the renderer at once with an empty context, while Forge only records the
            // provider and the game builds renderers later.
            RENDERERS.put(type, provider.create(new EntityRendererProvider.Context()));
        }

        public static EntityRenderer<?> getRenderer(EntityType<?> type) {
            return RENDERERS.get(type);
        }
    }
}
