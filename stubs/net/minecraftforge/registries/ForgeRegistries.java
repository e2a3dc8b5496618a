// Part of the Minecraft/Forge stand-in (stubs/): the game's registries the mod uses.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    /**
     * Only four registries exist here, and ModLoader posts no RegisterEvent for SOUND_EVENTS.
     */
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>(ResourceKey.createRegistryKey(new ResourceLocation("item")));
    public static final ForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>(ResourceKey.createRegistryKey(new ResourceLocation("mob_effect")));
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(ResourceKey.createRegistryKey(new ResourceLocation("entity_type")));
    public static final ForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>(ResourceKey.createRegistryKey(new ResourceLocation("sound_event")));
}
