// Part of the Minecraft/Forge stand-in (stubs/): the vanilla particles the mod names.
package net.minecraft.core.particles;

/**
 * Each particle is only a name here; the game's are registered particle types.
 */
public class ParticleTypes {
    public static final ParticleOptions f_123750_ = () -> "heart";
    public static final ParticleOptions f_123760_ = () -> "portal";
    public static final ParticleOptions f_123762_ = () -> "smoke";
    public static final ParticleOptions f_123767_ = () -> "totem_of_undying";
    public static final ParticleOptions f_123783_ = () -> "ash";
    public static final ParticleOptions f_123799_ = () -> "dragon_breath";
    public static final ParticleOptions f_123808_ = () -> "enchanted_hit";
    public static final ParticleOptions f_123809_ = () -> "enchant";
    public static final ParticleOptions f_123810_ = () -> "end_rod";
    public static final ParticleOptions f_123812_ = () -> "explosion_emitter";
    public static final ParticleOptions f_123813_ = () -> "explosion";
    public static final ParticleOptions f_175821_ = () -> "snowflake";
    public static final ParticleOptions f_175830_ = () -> "electric_spark";
}
