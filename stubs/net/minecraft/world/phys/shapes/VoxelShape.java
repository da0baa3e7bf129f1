// Stand-in for Minecraft 26.x: a block's collision shape, here a full cube or nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

public final class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(false);
    public static final VoxelShape BLOCK = new VoxelShape(true);

    private final boolean full;

    private VoxelShape(boolean full) {
        this.full = full;
    }

    public boolean isEmpty() {
        return !full;
    }

    public double max(Direction.Axis axis) {
        return full ? 1 : Double.NEGATIVE_INFINITY;
    }
}
