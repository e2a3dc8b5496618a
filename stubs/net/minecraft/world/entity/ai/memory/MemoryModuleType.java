// Part of the Minecraft/Forge stand-in (stubs/): brain memories the mod erases.
package net.minecraft.world.entity.ai.memory;

public class MemoryModuleType<U> {
    public static final MemoryModuleType<Object> f_26323_ = new MemoryModuleType<>("nearest_hostile");
    public static final MemoryModuleType<Object> f_26367_ = new MemoryModuleType<>("nearest_players");
    public static final MemoryModuleType<Object> f_26368_ = new MemoryModuleType<>("nearest_visible_player");
    public static final MemoryModuleType<Object> f_26372_ = new MemoryModuleType<>("attack_target");
    public static final MemoryModuleType<Object> f_26381_ = new MemoryModuleType<>("hurt_by");
    public static final MemoryModuleType<Object> f_148206_ = new MemoryModuleType<>("nearest_attackable");

    private final String name;

    private MemoryModuleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
