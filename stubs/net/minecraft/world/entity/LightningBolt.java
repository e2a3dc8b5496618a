// Part of the Minecraft/Forge stand-in (stubs/): a lightning bolt; it strikes for one tick and does nothing else.
package net.minecraft.world.entity;

import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void m_20879_(ServerPlayer cause) {
        this.cause = cause;
    }

    public ServerPlayer getCause() {
        return cause;
    }

    @Override
    public void m_8119_() {
        Main.log("lightning bolt strikes at " + position() + (cause == null ? "" : " (cause " + cause.m_7755_().getString() + ")"));
        m_142687_(RemovalReason.DISCARDED);
    }
}
