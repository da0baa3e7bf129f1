// Stand-in for Minecraft 26.x: the sound engine; nothing is heard.
package net.minecraft.client.sounds;

public class SoundEngine {
}
