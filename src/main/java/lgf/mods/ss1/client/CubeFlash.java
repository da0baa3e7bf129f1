package lgf.mods.ss1.client;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

/**
 * The cube flash: driven by the server's {@value #KEY} state, a progress value rises over the
 * cover time and falls over the fade-out time. As it rises the fog closes in and takes the
 * flash colour, the sky dims, and finally a full-screen wash of the colour fades in. A
 * shockwave sound plays when the flash turns on.
 */
public final class CubeFlash {

	public static final String KEY = "cube.flash";
	private static final Identifier LAYER = Identifier.fromNamespaceAndPath("lgf", "cube_flash");
	/** Played once through the master channel when the flash turns on. */
	private static final Identifier SOUND = Identifier.fromNamespaceAndPath("lgf-ss1", "cube.shockwave");

	/** Used when the colour in the state cannot be parsed; violet. */
	private static final int DEFAULT_COLOR = 0x9B4DFF;

	/** Progress at which the fog horizon has closed in to {@link #NEAR}. */
	private static final float FOG_SHARE = 0.75f;

	/** Progress at which the fog colour has fully taken the flash colour. */
	private static final float TINT_SHARE = 0.20f;

	/** Progress at which rain, stars and the sunrise/sunset colour have fully dimmed. */
	private static final float SKY_SHARE = 0.50f;

	/** Progress at which the full-screen colour wash starts to fade in. */
	private static final float SCREEN_FROM = 0.60f;

	/** The closest the fog horizon gets, in blocks. */
	private static final float NEAR = 0.5f;

	/** Fog start as a fraction of the shrunk fog end. */
	private static final float FRONT = 0.4f;

	private static volatile boolean on;
	private static volatile int color = DEFAULT_COLOR;
	private static volatile long coverMs = 800L;
	private static volatile long fadeOutMs = 1000L;

	/** Progress at the moment the state last changed. */
	private static volatile float fromProgress;
	/** Client time of the last state change. */
	private static volatile long changedAt;

	private CubeFlash() {}

	/** Subscribe to the flash state and register the screen wash layer. */
	public static void init() {
		ModState.listen(KEY, CubeFlash::onState);
		HudElementRegistry.addLast(LAYER, CubeFlash::render);
	}

	/** Apply a state change, continuing the curve from the progress shown at that moment. */
	private static void onState(String value) {
		long now = System.currentTimeMillis();
		// Progress is sampled before on changes, so the curve continues from what is shown.
		// Turning off at 0.4 fades down from 0.4, not from 1.
		float here = progress(now);
		// Taken before on is updated, so only an off-to-on change counts as rising.
		boolean rising = !on;
		if (value.isEmpty()) {
			on = false;
		} else {
			// Value is "rrggbb" or "rrggbb;cover-millis;fade-out-millis". A missing timing keeps
			// its previous value.
			String[] head = value.split(";");
			try {
				// The mask keeps only RGB bits, so render can OR in its own alpha.
				color = Integer.parseInt(head[0], 16) & 0xFFFFFF;
				// Negative timings clamp to 0, which progress treats as an instant jump.
				if (head.length > 1) coverMs = Math.max(0, Long.parseLong(head[1]));
				if (head.length > 2) fadeOutMs = Math.max(0, Long.parseLong(head[2]));
			} catch (NumberFormatException ignored) {
				// A malformed value still turns the flash on, in the default colour.
				color = DEFAULT_COLOR;
			}
			on = true;
		}
		fromProgress = here;
		changedAt = now;

		// The sound plays only when the flash turns on, not on repeated on-states.
		if (on && rising) shockwave();
	}

	private static void shockwave() {
		Minecraft minecraft = Minecraft.getInstance();
		// No level means no sound, but the flash state still changes.
		if (minecraft.level == null) return;
		minecraft.getSoundManager().play(new SimpleSoundInstance(
			SOUND, SoundSource.MASTER, 1.0f, 1.0f, SoundInstance.createUnseededRandom(),
			false, 0, SoundInstance.Attenuation.NONE, 0.0, 0.0, 0.0, true
		));
	}

	/** Curve progress at client time {@code now}: rises over {@link #coverMs}, falls over {@link #fadeOutMs}. */
	private static float progress(long now) {
		long elapsed = now - changedAt;
		if (on) {
			// A zero time avoids dividing by zero and jumps straight to the end value.
			return coverMs == 0 ? 1f : Math.min(1f, fromProgress + elapsed / (float) coverMs);
		}
		return fadeOutMs == 0 ? 0f : Math.max(0f, fromProgress - elapsed / (float) fadeOutMs);
	}

	/** Where {@code progress} lies between {@code from} and {@code to}, clamped to [0, 1]. */
	private static float share(float progress, float from, float to) {
		// Needs from < to. With from == to the division yields NaN or infinity.
		return Math.clamp((progress - from) / (to - from), 0, 1);
	}

	/**
	 * Pull the fog in toward {@link #NEAR} along a geometric curve and blend its colour toward the
	 * flash colour.
	 */
	public static void applyFog(FogData fog, float renderDistance) {
		float progress = progress(System.currentTimeMillis());
		if (progress <= 0) return;

		// Clamped to at least NEAR, so the ratio below is at most 1 and the fog only closes in.
		float start = Math.max(NEAR, Math.min(fog.environmentalEnd, renderDistance));
		float ratio = NEAR / start;
		float share = share(progress, 0, FOG_SHARE);
		// Geometric approach from start to NEAR. With start 64: share 0 gives 64, share 0.5 gives
		// 64 * sqrt(0.5/64), about 5.66, and share 1 gives 0.5.
		float distance = start * (float) Math.pow(ratio, share);
		// min keeps any fog the game already set closer.
		fog.environmentalEnd = Math.min(fog.environmentalEnd, distance);
		fog.environmentalStart = Math.min(fog.environmentalStart, distance * FRONT);
		fog.skyEnd = Math.min(fog.skyEnd, distance);
		fog.cloudEnd = Math.min(fog.cloudEnd, distance);

		float tint = share(progress, 0, TINT_SHARE);
		int rgb = color;
		fog.color.set(
			lerp(tint, fog.color.x(), (rgb >> 16 & 0xFF) / 255f),
			lerp(tint, fog.color.y(), (rgb >> 8 & 0xFF) / 255f),
			lerp(tint, fog.color.z(), (rgb & 0xFF) / 255f),
			fog.color.w()
		);
	}

	/** Dim rain, stars and the sunrise/sunset colour as the flash rises. */
	public static void dimSky(SkyRenderState sky) {
		float progress = progress(System.currentTimeMillis());
		if (progress <= 0) return;

		float keep = 1 - share(progress, 0, SKY_SHARE);
		sky.rainBrightness *= keep;
		sky.starBrightness *= keep;
		// Only the top alpha byte is scaled. The RGB of the sunrise/sunset colour is kept.
		int alpha = Math.round((sky.sunriseAndSunsetColor >>> 24) * keep);
		sky.sunriseAndSunsetColor = alpha << 24 | sky.sunriseAndSunsetColor & 0xFFFFFF;
	}

	private static float lerp(float t, float from, float to) {
		return from + (to - from) * t;
	}

	private static void render(GuiGraphicsExtractor graphics, DeltaTracker tracker) {
		// The wash runs from 0.6 to 1, so progress 0.8 gives 0.5, which is alpha 128.
		float white = share(progress(System.currentTimeMillis()), SCREEN_FROM, 1);
		if (white <= 0) return;

		// color never has alpha bits, so OR-ing the alpha in is exact.
		int alpha = Math.round(white * 255) << 24;
		graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), alpha | color);
	}
}
