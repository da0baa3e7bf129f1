// Stand-in for Minecraft 26.x: a block state (one per block here).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    /**
     * A full cube or nothing in this stub, while in the game each block gives its own shape, so a
     * slab gets a half cube.
     */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.isSolid() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    public boolean canOcclude() {
        return block.isSolid();
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
