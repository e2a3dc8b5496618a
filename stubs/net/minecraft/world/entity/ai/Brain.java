// Part of the Minecraft/Forge stand-in (stubs/): an entity's memories.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    /**
     * A null value is kept and counts as present here; Minecraft erases the memory instead.
     */
    public <U> void setMemory(MemoryModuleType<U> type, U value) {
        memories.put(type, value);
    }

    public boolean hasMemoryValue(MemoryModuleType<?> type) {
        return memories.containsKey(type);
    }

    public void m_21936_(MemoryModuleType<?> type) {
        memories.remove(type);
    }
}
