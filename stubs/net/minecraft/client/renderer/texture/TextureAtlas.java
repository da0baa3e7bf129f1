// Stand-in for Minecraft 26.x: a texture atlas. A sprite is there when its PNG is in the
// resources (the game's own minecraft sprites are taken as present); otherwise the missing sprite.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureAtlas {
    private final Identifier location;
    private final String folder;
    private final ResourceManager resources;

    public TextureAtlas(Identifier location, String folder, ResourceManager resources) {
        this.location = location;
        this.folder = folder;
        this.resources = resources;
    }

    public Identifier location() {
        return location;
    }

    public TextureAtlasSprite getSprite(Identifier name) {
        boolean present = name.getNamespace().equals("minecraft")
                || resources.getResource(name.withPath(folder + name.getPath() + ".png")).isPresent();
        return new TextureAtlasSprite(new SpriteContents(present ? name : MissingTextureAtlasSprite.getLocation()));
    }
}
