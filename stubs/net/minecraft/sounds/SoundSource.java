// Stand-in for Minecraft 26.x: the volume categories.
package net.minecraft.sounds;

public enum SoundSource { MASTER, MUSIC, HOSTILE }
