// Stand-in for Minecraft 26.x: a player of the tab list.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

public class PlayerInfo {
    public GameProfile getProfile() {
        return null;
    }
}
