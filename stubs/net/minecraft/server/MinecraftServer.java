// Part of the Minecraft/Forge stand-in (stubs/): the integrated server: one level, its players, its tick and its queued tasks.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private record Scheduled(int dueTick, TickTask task) {
    }

    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);
    private final List<Scheduled> tasks = new ArrayList<>();
    private int tickCount;

    /**
     * Only the overworld here, unlike Minecraft, whose server also holds the Nether and the End.
     */
    public ServerLevel m_129783_() {
        return overworld;
    }

    public Iterable<ServerLevel> m_129785_() {
        return List.of(overworld);
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public int m_129921_() {
        return tickCount;
    }

    /**
     * The task's tick is taken as a delay from now; in Minecraft it is the tick the task was made
     * on.
     */
    public void m_6937_(TickTask task) {
        tasks.add(new Scheduled(tickCount + task.getTick(), task));
    }

    /** START, every entity, due tasks, END, then the clocks move on. */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        overworld.tick();
        for (Scheduled scheduled : List.copyOf(tasks)) {
            if (scheduled.dueTick <= tickCount) {
                tasks.remove(scheduled);
                scheduled.task.run();
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        tickCount++;
        overworld.advanceTime();
    }
}
