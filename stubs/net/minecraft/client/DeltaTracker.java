// Stand-in for Minecraft 26.x: the frame's partial tick.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = ignored -> 0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
