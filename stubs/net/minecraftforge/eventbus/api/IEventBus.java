// Part of the Minecraft/Forge stand-in (stubs/): an event bus.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** A Class takes its static listeners, any other object its instance listeners. */
    void register(Object target);

    /** Returns whether the event was cancelled. */
    boolean post(Event event);
}
