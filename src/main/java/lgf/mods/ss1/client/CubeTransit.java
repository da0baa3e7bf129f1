package lgf.mods.ss1.client;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.resources.Identifier;

/**
 * A screen-wide colour for the server's {@value #KEY} state {@code rrggbb;millis}: the screen fades
 * to the colour over the millis and holds it; an empty value fades it back over the same time.
 */
public final class CubeTransit {

	public static final String KEY = "cube.transit";
	private static final Identifier LAYER = Identifier.fromNamespaceAndPath("lgf", "cube_transit");

	private static volatile boolean on;
	private static volatile int color;
	private static volatile long millis = 1;
	/** Cover at the last state change, and the client time of that change. */
	private static volatile float from;
	private static volatile long changedAt;

	private CubeTransit() {}

	/** Subscribe to the transit state and register the colour layer. */
	public static void init() {
		ModState.listen(KEY, value -> {
			long now = System.currentTimeMillis();
			float here = cover(now);
			if (!value.isEmpty()) {
				String[] parts = value.split(";");
				color = Integer.parseInt(parts[0], 16);
				millis = Math.max(1, Long.parseLong(parts[1]));
			}
			on = !value.isEmpty();
			from = here;
			changedAt = now;
		});
		HudElementRegistry.addLast(LAYER, (graphics, tracker) -> {
			int alpha = Math.round(cover(System.currentTimeMillis()) * 255);
			if (alpha > 0) graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), alpha << 24 | color);
		});
	}

	/** How much of the screen the colour covers at client time {@code now}, from 0 to 1. */
	private static float cover(long now) {
		float step = (now - changedAt) / (float) millis;
		return Math.clamp(on ? from + step : from - step, 0, 1);
	}
}
