// Part of the Minecraft/Forge stand-in (stubs/): a mob's goals by priority.
package net.minecraft.world.entity.ai.goal;

import java.util.Map;
import java.util.TreeMap;

public class GoalSelector {
    private final Map<Integer, Goal> goals = new TreeMap<>();

    public void m_25352_(int priority, Goal goal) {
        // Same priority replaces the goal here; Minecraft keeps both.
        goals.put(priority, goal);
    }
}
