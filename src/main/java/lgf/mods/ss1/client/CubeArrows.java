package lgf.mods.ss1.client;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * A lilac trail behind each entity listed in the server's {@value #KEY} state (entity ids,
 * comma-separated), following where it went over the last moments.
 */
public final class CubeArrows {

	public static final String KEY = "cube.arrows";

	private static final float[] LILAC = {0.93f, 0.84f, 1.00f};
	/** How long trail samples are kept. */
	private static final long TRAIL_MS = 260;

	private static volatile List<Integer> ids = List.of();

	private static final Map<Integer, Deque<Sample>> trails = new HashMap<>();

	private record Sample(long at, Vec3 pos) {}

	private CubeArrows() {}

	/** Subscribe to the entity list and submit the trails during level rendering. */
	public static void init() {
		ModState.listen(KEY, value -> {
			List<Integer> next = new ArrayList<>();
			for (String id : value.split(",")) {
				try {
					next.add(Integer.parseInt(id.trim()));
				} catch (NumberFormatException ignored) {
				}
			}
			ids = next;
		});
		LevelRenderEvents.COLLECT_SUBMITS.register(CubeArrows::render);
	}

	private static void render(LevelRenderContext context) {
		Minecraft minecraft = Minecraft.getInstance();
		List<Integer> current = ids;
		long now = System.currentTimeMillis();
		trails.keySet().retainAll(current);
		float tick = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);
		List<Vec3[]> drawn = new ArrayList<>();
		for (int id : current) {
			Entity entity = minecraft.level.getEntity(id);
			if (entity == null) continue;
			Vec3 pos = entity.getPosition(tick);
			Deque<Sample> trail = trails.computeIfAbsent(id, ignored -> new ArrayDeque<>());
			// Only record a new sample once the entity has moved.
			if (trail.isEmpty() || trail.peekLast().pos().distanceToSqr(pos) > 1.0e-4) trail.addLast(new Sample(now, pos));
			while (!trail.isEmpty() && now - trail.peekFirst().at() > TRAIL_MS) trail.removeFirst();
			if (trail.size() > 1) drawn.add(trail.stream().map(Sample::pos).toArray(Vec3[]::new));
		}
		if (drawn.isEmpty()) return;

		Vec3 camera = context.levelState().cameraRenderState.pos;
		context.submitNodeCollector().submitCustomGeometry(context.poseStack(), CubeGlow.type(), (pose, buffer) -> {
			for (Vec3[] points : drawn) {
				// Brighter toward the entity.
				float[] band = new float[points.length];
				for (int i = 0; i < points.length; i++) band[i] = (float) i / (points.length - 1);
				CubeGlow.ribbon(buffer, pose, camera, points, band, 0.15f, 0.8f, LILAC[0], LILAC[1], LILAC[2]);
			}
		});
	}
}
