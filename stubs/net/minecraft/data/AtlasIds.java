// Stand-in for Minecraft 26.x: the texture atlases' ids.
package net.minecraft.data;

import net.minecraft.resources.Identifier;

public final class AtlasIds {
    public static final Identifier GUI = Identifier.withDefaultNamespace("gui");
    public static final Identifier PARTICLES = Identifier.withDefaultNamespace("particles");

    private AtlasIds() {}
}
