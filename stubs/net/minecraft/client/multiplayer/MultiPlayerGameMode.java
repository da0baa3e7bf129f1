// Stand-in for Minecraft 26.x: the client's game mode; counts block-breaking stops.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
    public int destroyStops;

    public void stopDestroyBlock() {
        destroyStops++;
    }
}
