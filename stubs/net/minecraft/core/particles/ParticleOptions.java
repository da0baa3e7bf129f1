// Stand-in for Minecraft 26.x: a particle to add.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
