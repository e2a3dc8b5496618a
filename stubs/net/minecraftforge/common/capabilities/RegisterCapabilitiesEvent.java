// Part of the Minecraft/Forge stand-in (stubs/): mods register their capability interfaces (mod bus).
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    public <T> void register(Class<T> type) {
        CapabilityManager.get(type.getName()).register();
    }
}
