package lgf.mods.ss1.client;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;

/**
 * Keeps the camera in first person while the server's {@value #KEY} flag is set: the camera is
 * pulled back when the flag turns on and on every client tick after.
 */
public final class CubeFirstPerson {

	/** The server's state key; {@code "1"} while first person is forced. */
	public static final String KEY = "cube.play";

	/**
	 * Written by the state listener and read by the tick and camera checks. Volatile makes the
	 * latest value visible to every reader.
	 */
	private static volatile boolean forced;

	private CubeFirstPerson() {}

	/** Subscribe to the flag and restore first person each tick while it is set. */
	public static void init() {
		ModState.listen(KEY, value -> {
			// Any value other than "1", including an empty one, releases the camera.
			forced = value.equals("1");
			if (forced) restore(Minecraft.getInstance());
		});
		ClientTickEvents.END_CLIENT_TICK.register(minecraft -> {
			if (forced) restore(minecraft);
		});
	}

	/** True when {@code next} would leave first person while it is forced. */
	public static boolean refuses(CameraType next) {
		return forced && !next.isFirstPerson();
	}

	/** Switch back to first person and refresh the post effect for the camera entity. */
	private static void restore(Minecraft minecraft) {
		// Returning early means the post effect is only rechecked when the view actually changes.
		if (minecraft.options.getCameraType().isFirstPerson()) return;

		minecraft.options.setCameraType(CameraType.FIRST_PERSON);
		minecraft.gameRenderer.checkEntityPostEffect(minecraft.getCameraEntity());
	}
}
