// Part of the Minecraft/Forge stand-in (stubs/): the blocks of the flat world and those the mod names.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

public class Blocks {
    private static final Map<String, Block> BY_NAME = new LinkedHashMap<>();
    public static final Block f_50016_ = register(new Block("air", false, false, false));
    public static final Block STONE = register(new Block("stone", true, true, false));
    public static final Block f_50752_ = register(new Block("bedrock", true, true, false));
    public static final Block f_49990_ = register(new Block("water", false, false, true));
    public static final Block f_49991_ = register(new Block("lava", false, false, true));
    public static final Block f_50083_ = register(new Block("fire", false, false, false));
    public static final Block f_50126_ = register(new Block("ice", true, false, false));
    public static final Block f_50080_ = register(new Block("obsidian", true, true, false));
    public static final Block f_50375_ = register(new Block("barrier", true, false, false));
    public static final Block f_152480_ = register(new Block("light", false, false, false));

    private static Block register(Block block) {
        BY_NAME.put(block.toString(), block);
        return block;
    }

    /**
     * A name that is not in the map gives null here, while Minecraft's block registry gives air
     * for an unknown name.
     */
    public static Block byName(String name) {
        return BY_NAME.get(name.startsWith("minecraft:") ? name.substring(10) : name);
    }
}
