// Stand-in for Minecraft 26.x: another player, as the client sees them.
package net.minecraft.client.player;

import java.util.UUID;

public class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(int id, UUID uuid) {
        super(id, uuid);
    }
}
