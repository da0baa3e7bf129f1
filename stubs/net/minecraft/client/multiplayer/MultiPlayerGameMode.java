// Stand-in for Minecraft 26.x: the client's game mode.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
    public void stopDestroyBlock() {
    }
}
