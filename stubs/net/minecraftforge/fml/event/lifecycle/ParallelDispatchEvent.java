// Part of the Minecraft/Forge stand-in (stubs/): a setup event whose queued work runs right after it.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    /**
     * Returns nothing here; Forge returns a CompletableFuture.
     */
    public void enqueueWork(Runnable runnable) {
        work.add(runnable);
    }

    public void runQueuedWork() {
        work.forEach(Runnable::run);
    }
}
