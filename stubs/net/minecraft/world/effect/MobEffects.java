// Part of the Minecraft/Forge stand-in (stubs/): the vanilla effects the mod names, filed in ForgeRegistries.MOB_EFFECTS.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Declares twenty of the vanilla effects, where Minecraft's MobEffects declares every effect of
 * the game.
 */
public class MobEffects {
    public static final MobEffect f_19590_ = register("unluck", MobEffectCategory.HARMFUL, 12624973);
    public static final MobEffect f_19591_ = register("slow_falling", MobEffectCategory.BENEFICIAL, 16773073);
    public static final MobEffect f_19594_ = register("bad_omen", MobEffectCategory.NEUTRAL, 745784);
    public static final MobEffect f_19596_ = register("speed", MobEffectCategory.BENEFICIAL, 3402751);
    public static final MobEffect f_19597_ = register("slowness", MobEffectCategory.HARMFUL, 9154528);
    public static final MobEffect f_19599_ = register("mining_fatigue", MobEffectCategory.HARMFUL, 4866583);
    public static final MobEffect f_19601_ = register("instant_health", MobEffectCategory.BENEFICIAL, 16262179);
    public static final MobEffect f_19602_ = register("instant_damage", MobEffectCategory.HARMFUL, 11101546);
    public static final MobEffect f_19603_ = register("jump_boost", MobEffectCategory.BENEFICIAL, 16646020);
    public static final MobEffect f_19604_ = register("nausea", MobEffectCategory.HARMFUL, 5578058);
    public static final MobEffect f_19605_ = register("regeneration", MobEffectCategory.BENEFICIAL, 13458603);
    public static final MobEffect f_19606_ = register("resistance", MobEffectCategory.BENEFICIAL, 9520880);
    public static final MobEffect f_19607_ = register("fire_resistance", MobEffectCategory.BENEFICIAL, 16750848);
    public static final MobEffect f_19610_ = register("blindness", MobEffectCategory.HARMFUL, 2039587);
    public static final MobEffect f_19611_ = register("night_vision", MobEffectCategory.BENEFICIAL, 12779366);
    public static final MobEffect f_19612_ = register("hunger", MobEffectCategory.HARMFUL, 5797459);
    public static final MobEffect f_19613_ = register("weakness", MobEffectCategory.HARMFUL, 4738376);
    public static final MobEffect f_19614_ = register("poison", MobEffectCategory.HARMFUL, 8889187);
    public static final MobEffect f_19615_ = register("wither", MobEffectCategory.HARMFUL, 7561558);
    public static final MobEffect f_19619_ = register("glowing", MobEffectCategory.NEUTRAL, 9740385);

    private static MobEffect register(String name, MobEffectCategory category, int color) {
        MobEffect effect = new MobEffect(category, color);
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation(name), effect);
        return effect;
    }
}
