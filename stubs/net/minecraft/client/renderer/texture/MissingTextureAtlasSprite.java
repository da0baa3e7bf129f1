// Stand-in for Minecraft 26.x: the sprite shown for missing art.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public final class MissingTextureAtlasSprite {
    private static final Identifier LOCATION = Identifier.withDefaultNamespace("missingno");

    private MissingTextureAtlasSprite() {}

    public static Identifier getLocation() {
        return LOCATION;
    }
}
