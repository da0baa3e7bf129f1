// Stand-in for Minecraft 26.x: a player on the client.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(int id, UUID uuid) {
        super(id, uuid);
    }
}
