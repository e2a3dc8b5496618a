// Part of the Minecraft/Forge stand-in (stubs/): hands out the one Capability of each interface.
package net.minecraftforge.common.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CapabilityManager {
    private static final Map<String, Capability<?>> CAPABILITIES = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> Capability<T> get(CapabilityToken<T> token) {
        return (Capability<T>) get(token.getType());
    }

    static Capability<?> get(String type) {
        return CAPABILITIES.computeIfAbsent(type, Capability::new);
    }
}
