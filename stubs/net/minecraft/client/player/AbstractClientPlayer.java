// Stand-in for Minecraft 26.x: a player on the client.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

public class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(int id, UUID uuid) {
        super(id, uuid);
    }

    public PlayerSkin getSkin() {
        return new PlayerSkin(new ClientAsset.ResourceTexture(Identifier.withDefaultNamespace("entity/player/wide/steve")), null, null,
                PlayerModelType.WIDE, true);
    }
}
