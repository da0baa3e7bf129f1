// Stand-in for Minecraft 26.x: a particle type without options.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) implements ParticleOptions {
    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
