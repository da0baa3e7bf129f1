// Stand-in for Minecraft 26.x: a player's skin, cape and elytra textures.
package net.minecraft.world.entity.player;

import net.minecraft.core.ClientAsset;

public record PlayerSkin(ClientAsset.Texture body, ClientAsset.Texture cape, ClientAsset.Texture elytra, PlayerModelType model,
                         boolean secure) {
}
