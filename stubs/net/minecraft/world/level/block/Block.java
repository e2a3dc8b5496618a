// Part of the Minecraft/Forge stand-in (stubs/): a block kind with its one state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Each block here has one fixed state made in its constructor, where Minecraft blocks may have
 * many states built from their properties.
 */
public class Block {
    private final String name;
    final boolean collides;
    final boolean occludes;
    final boolean fluid;
    private final BlockState defaultState;

    public Block(String name, boolean collides, boolean occludes, boolean fluid) {
        this.name = name;
        this.collides = collides;
        this.occludes = occludes;
        this.fluid = fluid;
        this.defaultState = new BlockState(this);
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public boolean hasCollision() {
        return collides;
    }

    public boolean canOcclude() {
        return occludes;
    }

    public boolean isFluid() {
        return fluid;
    }

    @Override
    public String toString() {
        return name;
    }
}
