// Stand-in for Minecraft 26.x: the client's texture atlases.
package net.minecraft.client.resources;

import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

public class AtlasManager {
    private final Map<Identifier, TextureAtlas> atlases;

    public AtlasManager(ResourceManager resources) {
        // Only gui and particles exist here; Minecraft also has atlases such as blocks.
        atlases = Map.of(
                AtlasIds.GUI, new TextureAtlas(Identifier.withDefaultNamespace("textures/atlas/gui.png"), "textures/gui/sprites/", resources),
                AtlasIds.PARTICLES, new TextureAtlas(Identifier.withDefaultNamespace("textures/atlas/particles.png"), "textures/particle/", resources));
    }

    public TextureAtlas getAtlasOrThrow(Identifier id) {
        TextureAtlas atlas = atlases.get(id);
        if (atlas == null) throw new IllegalArgumentException("No atlas " + id);
        return atlas;
    }
}
