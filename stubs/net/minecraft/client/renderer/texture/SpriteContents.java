// Stand-in for Minecraft 26.x: a sprite's image, known here by name.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record SpriteContents(Identifier name) {
}
