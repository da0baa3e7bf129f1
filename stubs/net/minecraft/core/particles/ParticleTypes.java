// Stand-in for Minecraft 26.x: the particle types the mod adds.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType SMOKE = new SimpleParticleType("smoke");
    public static final SimpleParticleType REVERSE_PORTAL = new SimpleParticleType("reverse_portal");

    private ParticleTypes() {}
}
