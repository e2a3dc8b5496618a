// Part of the Minecraft/Forge stand-in (stubs/): a technical block class the mod forbids replacing.
package net.minecraft.world.level.block;

public class StructureBlock extends Block {
    public StructureBlock(String name) {
        super(name, true, true, false);
    }
}
