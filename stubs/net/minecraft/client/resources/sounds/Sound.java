// Stand-in for Minecraft 26.x: one sound file of a sound event.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

public class Sound {
    private final Identifier location;

    public Sound(Identifier location) {
        this.location = location;
    }

    public Identifier getLocation() {
        return location;
    }
}
