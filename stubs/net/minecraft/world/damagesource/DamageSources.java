// Part of the Minecraft/Forge stand-in (stubs/): a level's damage sources; each plain kind is one shared instance.
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;

public class DamageSources {
    private final Map<String, DamageSource> byType = new LinkedHashMap<>();
    private final DamageSource inFire = plain("in_fire");
    private final DamageSource onFire = plain("on_fire");
    private final DamageSource lightningBolt = plain("lightning_bolt");
    private final DamageSource fellOutOfWorld = plain("out_of_world");
    private final DamageSource generic = plain("generic");
    private final DamageSource magic = plain("magic");
    private final DamageSource freeze = plain("freeze");
    private final DamageSource outOfBorder = plain("outside_border");
    private final DamageSource genericKill = plain("generic_kill");

    private DamageSource plain(String type) {
        DamageSource source = new DamageSource(type, null, null);
        byType.put(type, source);
        return source;
    }

    /** The shared source of a damage type by name, or null. */
    public DamageSource byName(String type) {
        return byType.get(type);
    }

    public DamageSource m_269387_() {
        return inFire;
    }

    public DamageSource m_269549_() {
        return onFire;
    }

    public DamageSource m_269548_() {
        return lightningBolt;
    }

    public DamageSource m_269341_() {
        return fellOutOfWorld;
    }

    public DamageSource m_269264_() {
        return generic;
    }

    public DamageSource m_269425_() {
        return magic;
    }

    public DamageSource m_269109_() {
        return freeze;
    }

    public DamageSource m_269515_() {
        return outOfBorder;
    }

    public DamageSource genericKill() {
        return genericKill;
    }

    /**
     * The explosion is ignored, so this source names no entity, unlike Minecraft, which takes its
     * direct and causing entities from the explosion.
     */
    public DamageSource m_269093_(Explosion explosion) {
        return new DamageSource("explosion", null, null);
    }

    public DamageSource m_269075_(Player player) {
        return new DamageSource("player", player, player);
    }

    public DamageSource arrow(Entity arrow, Entity owner) {
        return new DamageSource("arrow", arrow, owner);
    }
}
