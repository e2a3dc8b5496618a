// Part of the Minecraft/Forge stand-in (stubs/): the base of every posted event.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Any event can be cancelled here; Forge throws unless it is cancelable.
     */
    public void setCanceled(boolean cancel) {
        this.canceled = cancel;
    }
}
