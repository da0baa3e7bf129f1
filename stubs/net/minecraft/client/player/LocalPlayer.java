// Stand-in for Minecraft 26.x: the client's own player.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientPacketListener;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;

    public LocalPlayer(int id, UUID uuid, ClientPacketListener connection) {
        super(id, uuid);
        this.connection = connection;
    }
}
