// Stand-in for Minecraft 26.x: the client's connection; records what it sends.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public class ClientPacketListener {
    public final List<Packet<?>> sent = new ArrayList<>();
    private final ClientAdvancements advancements = new ClientAdvancements();

    public ClientAdvancements getAdvancements() {
        return advancements;
    }

    /**
     * Records only; nothing is sent.
     */
    public void send(Packet<?> packet) {
        sent.add(packet);
    }
}
