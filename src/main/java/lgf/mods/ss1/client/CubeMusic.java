package lgf.mods.ss1.client;

import lgf.mods.core.net.ModState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * Plays the sound event named by the server's {@value #KEY} state as music, stopping the one it
 * played before; an empty value only stops it.
 */
public final class CubeMusic {

	public static final String KEY = "cube.music";

	private static SimpleSoundInstance playing;

	private CubeMusic() {}

	/** Subscribe to the music state. */
	public static void init() {
		ModState.listen(KEY, value -> {
			SoundManager sounds = Minecraft.getInstance().getSoundManager();
			if (playing != null) sounds.stop(playing);
			playing = value.isEmpty() ? null : SimpleSoundInstance.forMusic(SoundEvent.createVariableRangeEvent(Identifier.parse(value)));
			if (playing != null) sounds.play(playing);
		});
	}
}
