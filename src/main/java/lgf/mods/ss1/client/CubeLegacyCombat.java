package lgf.mods.ss1.client;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Old-style combat while the server's {@value #KEY} state is {@code legacy}: the miss delay is
 * cleared every client tick, so a missed swing does not lock attacking.
 */
public final class CubeLegacyCombat {

	public static final String KEY = "cube.combat";

	private static volatile boolean legacy;

	private CubeLegacyCombat() {}

	/** Subscribe to the combat state and clear the miss delay each tick while it is legacy. */
	public static void init() {
		ModState.listen(KEY, value -> legacy = value.equals("legacy"));
		ClientTickEvents.END_CLIENT_TICK.register(minecraft -> {
			if (legacy) minecraft.missTime = 0;
		});
	}
}
