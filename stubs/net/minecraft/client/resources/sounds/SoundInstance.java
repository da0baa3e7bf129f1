// Stand-in for Minecraft 26.x: a sound being played.
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    Identifier getIdentifier();

    /** The sound file chosen when the instance was resolved; null before, or for an unknown event. */
    Sound getSound();

    void resolve(SoundManager manager);

    SoundSource getSource();

    static RandomSource createUnseededRandom() {
        return RandomSource.create();
    }

    enum Attenuation { NONE, LINEAR }
}
