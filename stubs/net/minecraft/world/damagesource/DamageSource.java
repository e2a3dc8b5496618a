// Part of the Minecraft/Forge stand-in (stubs/): a kind of damage and who dealt it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(String type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** The damage type's name, as the console's hurt command takes it. */
    public String getMsgId() {
        // Vanilla gives the message id, such as inFire.
        return type;
    }

    public Entity m_7639_() {
        return causingEntity;
    }
}
