// Part of the Minecraft/Forge stand-in (stubs/): the vanilla sounds the mod names, also filed in ForgeRegistries.SOUND_EVENTS.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only the few sounds listed exist here, unlike Minecraft, which declares every vanilla sound in
 * this class.
 */
public class SoundEvents {
    public static final SoundEvent f_11687_ = register("entity.arrow.shoot");
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    public static final SoundEvent f_11870_ = register("entity.experience_bottle.throw");
    public static final SoundEvent f_11871_ = register("entity.experience_orb.pickup");
    public static final SoundEvent f_11983_ = register("block.glass.break");
    public static final SoundEvent f_12014_ = register("entity.item_frame.add_item");
    public static final SoundEvent f_12090_ = register("entity.lightning_bolt.thunder");
    public static final SoundEvent f_12513_ = register("item.totem.use");
    public static final SoundEvent f_12541_ = register("weather.rain");
    public static final SoundEvent GENERIC_EXPLODE = register("entity.generic.explode");
    public static final SoundEvent ENDER_DRAGON_DEATH = register("entity.ender_dragon.death");
    public static final SoundEvent ITEM_BREAK = register("entity.item.break");

    private static SoundEvent register(String id) {
        SoundEvent sound = new SoundEvent(new ResourceLocation(id));
        ForgeRegistries.SOUND_EVENTS.register(sound.getLocation(), sound);
        return sound;
    }
}
