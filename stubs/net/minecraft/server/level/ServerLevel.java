// Part of the Minecraft/Forge stand-in (stubs/): the server's one level: it ticks its entities, runs the weather and sends spawn packets and particles.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.network.PlayMessages;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false, new World());
        this.server = server;
    }

    public World getWorld() {
        return world;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    /**
     * The position is ignored and a fresh default comes back, unlike Minecraft, where local
     * difficulty depends on place and time.
     */
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance();
    }

    public Entity m_8791_(UUID uuid) {
        for (Entity entity : entities) if (!entity.m_213877_() && entity.m_20148_().equals(uuid)) return entity;
        return null;
    }

    /**
     * clearTime is ignored and thunder gets no timer of its own, unlike Minecraft, which times
     * both separately.
     */
    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        world.raining = raining;
        world.thundering = thundering;
        world.weatherTime = raining ? weatherTime : 0;
    }

    /** Counted as the client shows them: a count of 0 still shows one. */
    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        Main.countParticles(particle.name(), Math.max(count, 1));
        return m_6907_().size();
    }

    @Override
    public boolean m_7967_(Entity entity) {
        if (!super.m_7967_(entity)) return false;
        if (entity.m_5654_() instanceof PlayMessages.SpawnEntity packet && Minecraft.m_91087_() != null)
            Minecraft.m_91087_().level.handleSpawn(packet, entity);
        return true;
    }

    public void tick() {
        if (world.raining && world.weatherTime > 0 && --world.weatherTime == 0) m_8606_(0, 0, false, false);
        for (Entity entity : List.copyOf(entities)) if (!entity.m_213877_()) entity.m_8119_();
        entities.removeIf(Entity::m_213877_);
    }

    public void advanceTime() {
        world.gameTime++;
        world.dayTime++;
    }
}
