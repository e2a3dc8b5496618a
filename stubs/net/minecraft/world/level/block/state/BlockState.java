// Part of the Minecraft/Forge stand-in (stubs/): a block in the world.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    /**
     * Gives a full cube or an empty shape by the collision flag, not each block's own shape as
     * Minecraft does.
     */
    public VoxelShape m_60812_(Level level, BlockPos pos) {
        return block.hasCollision() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    public boolean m_60815_() {
        return block.canOcclude();
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
