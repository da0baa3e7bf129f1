package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Glowing orbs drawn at the centre of the players listed in the server's {@value #KEY} state: a
 * halo, a pulsing core, three rotating rings and a short motion trail. The owner's own orb is not
 * drawn in first person.
 */
public final class CubeOrbs {

	public static final String KEY = "cube.orbs";

	/** The two glow colours, violet and lilac. */
	private static final float[] VIOLET = {0.62f, 0.32f, 1.00f};
	private static final float[] LILAC = {0.93f, 0.84f, 1.00f};

	private static final float HALO_RADIUS = 1.15f;
	private static final float CORE_RADIUS = 0.42f;
	private static final float RING_RADIUS = 0.62f;
	/** Width of the inner ring ribbon. */
	private static final float RING_WIDTH = 0.045f;
	/** Core pulse frequency in Hz. */
	private static final float BEAT_HZ = 5f;
	/** Core pulse amplitude, 12%. */
	private static final float BEAT = 0.12f;
	/** Time for a new orb to grow to full size. */
	private static final long GROW_MS = 160;
	/** How long trail samples are kept. */
	private static final long TRAIL_MS = 260;

	private static final int SECTORS = 28;
	private static final int RING_POINTS = 40;

	/** Players currently carrying an orb. */
	private static volatile Set<UUID> orbs = Set.of();

	private static final Map<UUID, Long> since = new HashMap<>();
	private static final Map<UUID, Deque<Sample>> trails = new HashMap<>();

	private record Sample(long at, Vec3 pos) {}

	private CubeOrbs() {}

	/** Subscribe to the orb list and submit the orbs during level rendering. */
	public static void init() {
		ModState.listen(KEY, CubeOrbs::onState);
		LevelRenderEvents.COLLECT_SUBMITS.register(CubeOrbs::render);
	}

	private static void onState(String value) {
		Set<UUID> next = new HashSet<>();
		if (!value.isEmpty()) {
			// Unparseable entries are skipped and duplicates collapse. An empty value clears all
			// orbs.
			for (String id : value.split(",")) {
				try {
					next.add(UUID.fromString(id.trim()));
				} catch (IllegalArgumentException ignored) {
				}
			}
		}
		orbs = Set.copyOf(next);
	}

	/** True for players currently listed as carrying an orb. */
	public static boolean hides(Entity entity) {
		Set<UUID> current = orbs;
		return !current.isEmpty() && entity instanceof Player && current.contains(entity.getUUID());
	}

	private record Orb(Vec3 center, float grow, Vec3[] trail) {}

	private static void render(LevelRenderContext context) {
		Minecraft minecraft = Minecraft.getInstance();
		ClientLevel level = minecraft.level;
		Set<UUID> current = orbs;
		long now = System.currentTimeMillis();
		// Pruned before the level check, so the maps shrink even while no level is loaded.
		since.keySet().retainAll(current);
		// Players that left the list lose their trail and grow from zero if they come back.
		trails.keySet().retainAll(current);
		if (level == null || current.isEmpty()) return;

		float tick = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);
		List<Orb> drawn = new ArrayList<>();
		for (UUID id : current) {
			Player player = level.getPlayerByUUID(id);
			if (player == null || player.isRemoved()) continue;
			// The orb sits at the middle of the player's bounding box.
			Vec3 center = player.getPosition(tick).add(0, player.getBbHeight() / 2, 0);
			long start = since.computeIfAbsent(id, ignored -> now);
			// The trail is updated before the first-person skip, so it is current when the view
			// switches.
			Deque<Sample> trail = trails.computeIfAbsent(id, ignored -> new ArrayDeque<>());
			// Only record a new sample once the centre has moved.
			if (trail.isEmpty() || trail.peekLast().pos().distanceToSqr(center) > 1.0e-4) {
				trail.addLast(new Sample(now, center));
			}
			while (!trail.isEmpty() && now - trail.peekFirst().at() > TRAIL_MS) trail.removeFirst();

			// The owner's own orb is not drawn in first person.
			if (minecraft.options.getCameraType().isFirstPerson() && minecraft.getCameraEntity() == player) continue;
			List<Vec3> points = new ArrayList<>();
			for (Sample sample : trail) points.add(sample.pos());
			points.add(center);
			// Growth is elapsed / 160 ms, clamped, so 80 ms gives 0.5.
			drawn.add(new Orb(center, Mth.clamp((now - start) / (float) GROW_MS, 0, 1), points.toArray(Vec3[]::new)));
		}
		if (drawn.isEmpty()) return;

		Vec3 camera = context.levelState().cameraRenderState.pos;
		// Wrapped every 1000 s to keep the float time precise. The spin and pulse phases jump at
		// each wrap.
		float time = (now % 1_000_000) / 1000f;
		PoseStack poseStack = context.poseStack();
		context.submitNodeCollector().submitCustomGeometry(poseStack, CubeGlow.type(), (pose, buffer) -> {
			for (Orb orb : drawn) orb(buffer, pose, camera, orb, time);
		});
	}

	private static void orb(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Orb orb, float time) {
		Vec3 fwd = orb.center().subtract(camera).normalize();
		// Near straight up or down, the cross product with world-up degenerates, so a fixed axis
		// is used.
		Vec3 right = Math.abs(fwd.y) < 0.95
			? fwd.cross(new Vec3(0, 1, 0)).normalize()
			: new Vec3(1, 0, 0);
		Vec3 up = right.cross(fwd).normalize();

		// Ease-out growth and a sine pulse on the core.
		float grow = orb.grow() * (2 - orb.grow());
		// The core scale swings between 0.88 and 1.12, five times a second.
		float beat = 1 + BEAT * Mth.sin(time * BEAT_HZ * Mth.TWO_PI);

		trail(buffer, pose, camera, orb.trail(), grow);

		// Violet halo, lilac core, and a violet rim around the core.
		CubeGlow.disc(buffer, pose, camera, orb.center(), right, up,
			new float[]{0, 0.5175f * grow, HALO_RADIUS * grow},
			new float[]{0.45f, 0.22f, 0f},
			VIOLET[0], VIOLET[1], VIOLET[2], SECTORS);
		float core = CORE_RADIUS * grow * beat;
		CubeGlow.disc(buffer, pose, camera, orb.center(), right, up,
			new float[]{0, core * 0.55f, core},
			new float[]{1f, 0.85f, 0f},
			LILAC[0], LILAC[1], LILAC[2], SECTORS);
		CubeGlow.disc(buffer, pose, camera, orb.center(), right, up,
			new float[]{0, core, core * 1.5f},
			new float[]{0.7f, 0.55f, 0f},
			VIOLET[0], VIOLET[1], VIOLET[2], SECTORS);

		// Three rings, alternating spin direction.
		for (int i = 0; i < 3; i++) ring(buffer, pose, camera, orb.center(), i, RING_RADIUS * grow, time);
	}

	private static void ring(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera,
			Vec3 center, int index, float radius, float time) {
		// Inclines are 0.90, 1.95 and 3.00 rad; each ring also gets its own heading of index * 2.1
		// rad.
		double incline = 0.90 + index * 1.05;
		double azimuth = time * (2.2 + index * 0.7) * (index % 2 == 0 ? 1 : -1);
		// Ring axis from incline and a per-ring heading; u and v span the ring plane.
		Vec3 n = new Vec3(
			Math.cos(incline) * Math.sin(index * 2.1),
			Math.sin(incline),
			Math.cos(incline) * Math.cos(index * 2.1)
		).normalize();
		Vec3 u = Math.abs(n.y) < 0.95 ? n.cross(new Vec3(0, 1, 0)).normalize() : new Vec3(1, 0, 0);
		Vec3 v = n.cross(u).normalize();
		Vec3 toCamera = camera.subtract(center).normalize();
		// One extra point, at azimuth + 2π, lands on the first, so the ribbon closes the loop.
		Vec3[] points = new Vec3[RING_POINTS + 1];
		float[] band = new float[RING_POINTS + 1];
		for (int i = 0; i <= RING_POINTS; i++) {
			double angle = azimuth + Mth.TWO_PI * i / RING_POINTS;
			Vec3 offset = u.scale(Math.cos(angle) * radius).add(v.scale(Math.sin(angle) * radius));
			points[i] = center.add(offset);
			float head = (float) i / RING_POINTS;
			// Brightness rises toward the leading end and is higher on the side facing the camera.
			float trail = head * head;
			// At near-zero radius the offset cannot be normalized, so facing is fixed at 1.
			float facing = radius > 1.0e-4
				? 0.55f + 0.45f * (float) (offset.normalize().dot(toCamera) * 0.5 + 0.5)
				: 1f;
			band[i] = trail * facing;
		}
		CubeGlow.ribbon(buffer, pose, camera, points, band,
			0.135f, 0.25f, VIOLET[0], VIOLET[1], VIOLET[2]);
		CubeGlow.ribbon(buffer, pose, camera, points, band,
			RING_WIDTH, 0.95f, LILAC[0], LILAC[1], LILAC[2]);
	}

	private static void trail(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Vec3[] points, float grow) {
		// Drawn only with at least two points spanning 0.2 blocks or more (0.04 squared).
		if (points.length < 2 || points[0].distanceToSqr(points[points.length - 1]) < 0.04) return;
		float[] band = new float[points.length];
		for (int i = 0; i < points.length; i++) {
			// The divisor is at least 1 because the check above ensures two or more points.
			float head = (float) i / (points.length - 1);
			band[i] = head * head;
		}
		CubeGlow.ribbon(buffer, pose, camera, points, band,
			1.265f * grow, 0.35f, VIOLET[0], VIOLET[1], VIOLET[2]);
		CubeGlow.ribbon(buffer, pose, camera, points, band,
			0.378f * grow, 0.6f, LILAC[0], LILAC[1], LILAC[2]);
	}
}
