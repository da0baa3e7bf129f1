// Stand-in for Minecraft 26.x: a plain sound instance.
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance implements SoundInstance {
    private final Identifier identifier;
    private final SoundSource source;
    private final float volume;
    private final float pitch;
    private final boolean looping;
    private final double x, y, z;
    private Sound sound;

    /**
     * The random source, delay, attenuation and relative flag are dropped here; the game's
     * instance keeps them.
     */
    public SimpleSoundInstance(Identifier identifier, SoundSource source, float volume, float pitch, RandomSource random,
                               boolean looping, int delay, SoundInstance.Attenuation attenuation,
                               double x, double y, double z, boolean relative) {
        this.identifier = identifier;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
        this.looping = looping;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static SimpleSoundInstance forMusic(SoundEvent event) {
        return new SimpleSoundInstance(event.location(), SoundSource.MUSIC, 1F, 1F, SoundInstance.createUnseededRandom(),
                false, 0, Attenuation.NONE, 0, 0, 0, true);
    }

    @Override
    public Identifier getIdentifier() {
        return identifier;
    }

    @Override
    public Sound getSound() {
        return sound;
    }

    @Override
    public void resolve(SoundManager manager) {
        sound = manager.soundOf(identifier);
    }

    @Override
    public SoundSource getSource() {
        return source;
    }

    @Override
    public String toString() {
        return identifier + " (" + source.name().toLowerCase() + ", volume " + volume + ", pitch " + pitch
                + (looping ? ", looping" : "") + (x != 0 || y != 0 || z != 0 ? ", at " + x + " " + y + " " + z : "") + ")";
    }
}
