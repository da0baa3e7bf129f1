// Stand-in for Minecraft 26.x: the profiler.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
