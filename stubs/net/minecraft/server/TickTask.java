// Part of the Minecraft/Forge stand-in (stubs/): work for the server thread, run the given number of ticks after it is told.
package net.minecraft.server;

public class TickTask implements Runnable {
    private final int tick;
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) {
        this.tick = tick;
        this.runnable = runnable;
    }

    public int getTick() {
        return tick;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
