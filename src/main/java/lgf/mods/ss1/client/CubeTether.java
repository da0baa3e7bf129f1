/*
 * Draws a violet glow ribbon between the centres of each tethered pair of players. The state
 * listener parses the pairs into a fresh list that replaces the old one. Each render keeps only
 * pairs with both players loaded in the client level and submits them as two-point ribbons through
 * CubeGlow.
 */
package lgf.mods.ss1.client;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * A violet ribbon between the centres of each pair of players in the server's {@value #KEY}
 * state: {@code uuidA>uuidB} pairs, comma-separated; malformed pairs are skipped.
 */
public final class CubeTether {

	public static final String KEY = "cube.tether";

	private static final float[] VIOLET = {0.62f, 0.32f, 1.00f};

	private static volatile List<UUID[]> pairs = List.of();

	private CubeTether() {}

	/** Subscribe to the pairs and submit the ribbons during level rendering. */
	public static void init() {
		ModState.listen(KEY, value -> {
			List<UUID[]> next = new ArrayList<>();
			for (String pair : value.split(",")) {
				// "a>b" gives ends [a, b]; text without ">" has one end, so ends[1] throws and the
				// pair is skipped, as it is for bad UUIDs; anything after a second ">" is ignored.
				String[] ends = pair.split(">");
				try {
					next.add(new UUID[]{UUID.fromString(ends[0].trim()), UUID.fromString(ends[1].trim())});
				} catch (RuntimeException ignored) {
				}
			}
			// Swapped in whole, so render always reads a complete list; an empty value splits to
			// one blank pair that fails, leaving no pairs.
			pairs = next;
		});
		LevelRenderEvents.COLLECT_SUBMITS.register(context -> {
			Minecraft minecraft = Minecraft.getInstance();
			float tick = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);
			List<Vec3[]> ties = new ArrayList<>();
			for (UUID[] pair : pairs) {
				Player a = minecraft.level.getPlayerByUUID(pair[0]);
				Player b = minecraft.level.getPlayerByUUID(pair[1]);
				// Skipped unless both players are loaded; the centre is the partial-tick position
				// raised by half the bounding-box height.
				if (a != null && b != null) ties.add(new Vec3[]{
					a.getPosition(tick).add(0, a.getBbHeight() / 2, 0),
					b.getPosition(tick).add(0, b.getBbHeight() / 2, 0)
				});
			}
			// Nothing is submitted when no pair can be drawn.
			if (ties.isEmpty()) return;

			Vec3 camera = context.levelState().cameraRenderState.pos;
			context.submitNodeCollector().submitCustomGeometry(context.poseStack(), CubeGlow.type(), (pose, buffer) -> {
				for (Vec3[] tie : ties) {
					// Energy {1, 1} keeps the full 0.8 alpha along the whole 0.12-block ribbon.
					CubeGlow.ribbon(buffer, pose, camera, tie, new float[]{1, 1}, 0.12f, 0.8f, VIOLET[0], VIOLET[1], VIOLET[2]);
				}
			});
		});
	}
}
