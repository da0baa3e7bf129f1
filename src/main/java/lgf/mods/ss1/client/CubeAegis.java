package lgf.mods.ss1.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import lgf.mods.core.client.AfkMarks;
import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * A camera-facing violet halo around the centre of each player listed in the server's
 * {@value #KEY} state (UUIDs, comma-separated).
 */
public final class CubeAegis {

	public static final String KEY = "cube.aegis";

	private static final float[] VIOLET = {0.62f, 0.32f, 1.00f};

	private static volatile Set<UUID> players = Set.of();

	private CubeAegis() {}

	/** Subscribe to the player list and submit the halos during level rendering. */
	public static void init() {
		ModState.listen(KEY, value -> players = AfkMarks.uuids(value));
		LevelRenderEvents.COLLECT_SUBMITS.register(context -> {
			Minecraft minecraft = Minecraft.getInstance();
			float tick = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);
			List<Vec3> centres = new ArrayList<>();
			for (UUID id : players) {
				Player player = minecraft.level.getPlayerByUUID(id);
				if (player != null) centres.add(player.getPosition(tick).add(0, player.getBbHeight() / 2, 0));
			}
			if (centres.isEmpty()) return;

			Vec3 camera = context.levelState().cameraRenderState.pos;
			context.submitNodeCollector().submitCustomGeometry(context.poseStack(), CubeGlow.type(), (pose, buffer) -> {
				for (Vec3 centre : centres) {
					Vec3 fwd = centre.subtract(camera).normalize();
					Vec3 right = fwd.cross(Math.abs(fwd.y) < 0.95 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0)).normalize();
					Vec3 up = right.cross(fwd);
					// A ring, clear inside, brightest at 1.1 blocks.
					CubeGlow.disc(buffer, pose, camera, centre, right, up,
						new float[]{0.8f, 1.1f, 1.4f}, new float[]{0f, 0.6f, 0f},
						VIOLET[0], VIOLET[1], VIOLET[2], 32);
				}
			});
		});
	}
}
