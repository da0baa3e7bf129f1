package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The cube's shockwave: an expanding spherical shell that opens with a short burst of
 * rings and bolts at its center.
 *
 * The body is a Fresnel-like shell (see {@link CubeGlow}): faint violet where it faces the
 * camera, brighter lilac toward its grazing silhouette. A fainter echo shell trails the
 * main front.
 *
 * Along the front run lightning arcs that wander across the sphere and re-seed every few
 * frames. Every block that changes near the wave flashes on the faces that open onto
 * non-occluding neighbors, then throws a few reverse-portal sparks.
 */
public final class CubeShockwave {
    /** The ModState key this component paints from; cleared to stop it. */
    public static final String KEY = "cube.wave";

    // --- palette + pacing ---
    private static final float[] VIOLET = {0.62f, 0.32f, 1.00f};
    private static final float[] LILAC  = {0.93f, 0.84f, 1.00f};
    private static final long FADE_MS = 400;

    // --- the shell ---
    private static final float RIM_ALPHA = 0.75f;   // opacity at the grazing silhouette
    private static final float FACE_ALPHA = 0.03f;  // opacity on the screen-facing core
    private static final float ECHO_GAP = 2.5f;     // trailing shell distance behind front
    private static final float ECHO_SHARE = 0.35f;  // trailing shell's share of the opacity

    // --- lightning along the front ---
    private static final long ARC_MS = 120;          // how long one strike lasts before it re-seeds
    private static final float ARCS_PER_BLOCK = 1.1f; // arcs around the front, per block of radius
    private static final float ARC_STEP = 0.7f;      // world-space length of each walk segment
    private static final int ARCS_MIN = 10, ARCS_MAX = 54;
    private static final int ARC_STEPS = 10;
    private static final float ARC_BELOW = 10f, ARC_ABOVE = 12f; // height band the arcs start in, around the center

    // --- burst flare at center ---
    private static final long BURST_MS = 700;        // a shockwave-ring's lifetime
    private static final long BURST_GAP_MS = 250;    // second ring trails the first
    private static final long BOLT_MS = 380;         // how long the little strikes in the burst crackle out
    private static final float BURST_RADIUS = 7f;    // how far the first ring reaches
    private static final int BOLTS = 8;              // short strikes out of the center

    // --- block flashes at field boundaries ---
    private static final long FLASH_MS = 650;
    private static final long CRACKLE_MS = 380;      // before this, the spark jitters on the face
    private static final long JUMP_MS = 45;          // jitter re-seeds at this cadence
    private static final float JUMP = 0.08f, LIFT = 0.02f;
    private static final float FRAME = 0.07f;

    // --- bounds ---
    private static final int MAX_FLASHES = 4000, MAX_DRAWN = 2500;
    private static final double DRAW_DISTANCE = 72.0, FLASH_MARGIN = 24.0;
    private static final int SPARKS_PER_FLASH = 2, SPARKS_PER_TICK = 16;

    // The watched session. Written by the ModState listener, read while rendering.
    private static volatile int number = -1;
    private static volatile Vec3 center;
    private static volatile double radius;
    private static volatile long startedAt, durationMs, clearedAt;

    private CubeShockwave() {}

    public static void init() {
        ModState.listen(KEY, CubeShockwave::onState);
        LevelRenderEvents.COLLECT_SUBMITS.register(CubeShockwave::render);
    }

    // Payload: number;x;y;z;radius;durationMs. An empty value starts the fade-out.
    private static void onState(String value) {
        long now = System.currentTimeMillis();
        if (value.isEmpty()) {
            // Mark the clear once; the envelope fades out from there.
            if (clearedAt == 0) clearedAt = now;
            return;
        }

        String[] parts = value.split(";");
        // Payloads with fewer than six fields are dropped without touching the current session.
        if (parts.length < 6) return;
        try {
            int received = Integer.parseInt(parts[0]);
            // A repeat of the current number changes nothing, so it does not restart the fade-in
            // or undo a pending clear.
            if (received == number) return; // a re-send of what is already playing
            center = new Vec3(Double.parseDouble(parts[1]), Double.parseDouble(parts[2]),
                    Double.parseDouble(parts[3]));
            radius = Double.parseDouble(parts[4]);
            // Clamped to at least 1 ms because render divides elapsed time by durationMs to get
            // the front's progress.
            durationMs = Math.max(1, Long.parseLong(parts[5]));
            // Number is written after center, radius and duration, and the start time and clear
            // reset follow. A new number restarts the envelope from zero.
            number = received;
            startedAt = now;
            clearedAt = 0;
        } catch (NumberFormatException ignored) {
            // Malformed packet; ignore it.
        }
    }

    public static boolean watching() {
        return number >= 0 && clearedAt == 0 && center != null;
    }

    /** Animation time in seconds, wrapped to keep float precision. */
    private static float animT(long nowMs) {
        // Wraps every 1000 seconds so the float keeps sub-millisecond steps. The ripple phase
        // jumps once at each wrap.
        return (nowMs % 1_000_000L) / 1000.0f;
    }

    private static final class Flash {
        final BlockPos pos;
        final long at;
        final int faces;
        final int seed;  // drives the jitter and sparks, fixed per flash
        boolean sparked;

        Flash(BlockPos pos, long at, int faces) {
            this.pos = pos;
            this.at = at;
            this.faces = faces;
            this.seed = (int) mix(pos.asLong(), at);
        }
    }

    private static final ArrayDeque<Flash> flashes = new ArrayDeque<>();
    private static long sparkTick;
    private static int sparksThisTick;

    /**
     * A block is changing on the client. Within reach of the wave, flash the faces that
     * open onto non-occluding neighbors; blocks with no such face stay quiet.
     */
    public static void onBlockChanged(ClientLevel level, BlockPos pos, BlockState next) {
        Vec3 c = center;
        // A change to the state the block already has produces no flash.
        if (c == null || level.getBlockState(pos) == next) return;
        // Changes further than FLASH_MARGIN beyond the full radius are ignored, even before the
        // front has reached them.
        if (pos.distToCenterSqr(c) > (radius + FLASH_MARGIN) * (radius + FLASH_MARGIN)) return;

        int faces = 0;
        for (Direction dir : Direction.values()) {
            if (!level.getBlockState(pos.relative(dir)).canOcclude()) faces |= 1 << dir.ordinal();
        }
        if (faces == 0) return;

        // When full, the oldest flash is dropped to make room for the new one.
        if (flashes.size() >= MAX_FLASHES) flashes.pollFirst();
        flashes.addLast(new Flash(pos.immutable(), System.currentTimeMillis(), faces));
    }

    private static float envelope(long now) {
        // Zero until a session has started, so nothing draws before the first payload.
        if (center == null || startedAt == 0) return 0f;
        long age = now - startedAt;
        float fadeIn = Mth.clamp(age / (float) FADE_MS, 0f, 1f);
        // The fade-out starts at whichever comes first, the clear or the natural end. Example:
        // with durationMs 3000 and no clear, at age 3200 fadeIn is 1 and fadeOut is 1 - 200/400 =
        // 0.5.
        long end = clearedAt != 0 ? Math.min(clearedAt, startedAt + durationMs) : startedAt + durationMs;
        float fadeOut = Mth.clamp(1f - (now - end) / (float) FADE_MS, 0f, 1f);
        return fadeIn * fadeOut;
    }

    private static void render(LevelRenderContext context) {
        long now = System.currentTimeMillis();
        while (!flashes.isEmpty() && now - flashes.peekFirst().at > FLASH_MS) flashes.pollFirst();

        float env = envelope(now);
        Vec3 c = center;
        boolean hasShell = env > 0.005f && c != null;
        if (!hasShell && flashes.isEmpty()) return;

        Vec3 cam = context.levelState().cameraRenderState.pos;
        List<Flash> drawn = new ArrayList<>();
        // Walking from newest to oldest means that when MAX_DRAWN cuts the list, the most recent
        // flashes are the ones drawn.
        for (Iterator<Flash> it = flashes.descendingIterator();
                it.hasNext() && drawn.size() < MAX_DRAWN; ) {
            Flash f = it.next();
            if (f.pos.distToCenterSqr(cam) <= DRAW_DISTANCE * DRAW_DISTANCE) drawn.add(f);
        }

        sparks(Minecraft.getInstance().level, drawn, now);

        // Linear progress clamped to 1, so the front holds at full radius until the envelope fades
        // it. Example: radius 30 at half the duration gives reach 15.
        double reach = hasShell
                ? radius * Mth.clamp((now - startedAt) / (double) durationMs, 0.0, 1.0) : 0.0;
        long age = now - startedAt;
        // The session fields are copied once here so the geometry callback works from one
        // consistent snapshot, even if the listener writes in between.
        int wave = number;
        float t = animT(now);

        context.submitNodeCollector().submitCustomGeometry(context.poseStack(), CubeGlow.type(),
                (pose, buf) -> {
            if (hasShell) {
                burst(buf, pose, cam, c, age, wave);
                // The shell starts once the front has left the center.
                if (reach > 0.3) {
                    shell(buf, pose, cam, c, reach, env, t);
                    // 2.8 is ECHO_GAP plus the 0.3 start threshold, so the echo never starts at a
                    // radius the main shell would skip.
                    if (reach > 2.8) {
                        shell(buf, pose, cam, c, reach - ECHO_GAP, env * ECHO_SHARE, t);
                    }
                    arcs(buf, pose, cam, c, reach, env, now, wave);
                }
            }
            for (Flash f : drawn) flash(buf, pose, cam, f, now);
        });
    }

    // --- the shell ---

    /**
     * A couple of staggered ring bursts plus short jittered bolts: rings fly out and fade,
     * and the strikes crackle away while the front travels outward.
     */
    private static void burst(VertexConsumer buf, PoseStack.Pose pose, Vec3 cam, Vec3 c,
            long age, int wave) {
        // Rings: each opens fast and fades as it expands.
        if (age <= BURST_MS + BURST_GAP_MS) {
            Vec3 view = c.subtract(cam).normalize();
            // Near a vertical view the cross product with up collapses toward zero, so a fixed X
            // axis is used instead.
            Vec3 side = Math.abs(view.y) < 0.95
                    ? view.cross(new Vec3(0, 1, 0)).normalize()
                    : new Vec3(1, 0, 0);
            Vec3 vert = side.cross(view).normalize();

            for (int i = 0; i < 2; i++) {
                long ringAge = age - i * BURST_GAP_MS;
                float f = ringAge / (float) BURST_MS;
                if (f < 0 || f > 1) continue;
                // Ease-out growth, with the second ring reaching 70% as far. Example: at f 0.5 the
                // first ring is 7 * 0.75 = 5.25 blocks wide at fade 0.25.
                float r = BURST_RADIUS * (1 - (1 - f) * (1 - f)) * (i == 0 ? 1f : 0.7f);
                float fade = (1 - f) * (1 - f);
                // Milkier core, violet rim.
                CubeGlow.disc(buf, pose, cam, c, side, vert, new float[]{0, r * 0.35f, r},
                        new float[]{0.9f * fade, 0.45f * fade, 0f},
                        LILAC[0], LILAC[1], LILAC[2], 32);
                CubeGlow.disc(buf, pose, cam, c, side, vert, new float[]{r * 0.6f, r * 0.9f, r * 1.15f},
                        new float[]{0f, 0.5f * fade, 0f},
                        VIOLET[0], VIOLET[1], VIOLET[2], 32);
            }
        }

        // Bolts: short jittered strikes out from the center, re-seeded every 60ms.
        if (age <= BOLT_MS) {
            float f = age / (float) BOLT_MS;
            // Every bolt keeps the same seed within a 60 ms epoch, so frames in that window redraw
            // identical shapes instead of flickering per frame.
            long epoch = age / 60;
            for (int b = 0; b < BOLTS; b++) {
                Random rng = new Random(mix(wave * 31L + b, epoch));
                // The vertical component is scaled by 0.6, which flattens the bolts toward the
                // horizontal.
                Vec3 dir = new Vec3(rng.nextGaussian(), rng.nextGaussian() * 0.6, rng.nextGaussian()).normalize();
                // They lengthen as the burst ages.
                float reach = BURST_RADIUS * (0.5f + rng.nextFloat() * 0.7f)
                        * (0.4f + 0.6f * f);
                Vec3[] pts = new Vec3[9];
                float[] alpha = new float[pts.length];
                for (int i = 0; i < pts.length; i++) {
                    float fi = i / (float) (pts.length - 1);
                    // The first point gets no offset, so every bolt starts exactly at the center.
                    Vec3 perp = i == 0 ? Vec3.ZERO
                            : new Vec3(rng.nextGaussian(), rng.nextGaussian(), rng.nextGaussian())
                            .scale(0.18 + 0.04 * i);
                    pts[i] = c.add(dir.scale(reach * fi)).add(perp);
                    // Falls to 1 - 8/9, about 0.11, at the tip and never reaches zero.
                    alpha[i] = 1f - i / (float) pts.length;
                }
                CubeGlow.ribbon(buf, pose, cam, pts, alpha, 0.38f, 0.30f * (1 - f),
                        VIOLET[0], VIOLET[1], VIOLET[2]);
                CubeGlow.ribbon(buf, pose, cam, pts, alpha, 0.07f, 1.0f * (1 - f),
                        LILAC[0], LILAC[1], LILAC[2]);
            }
        }
    }

    /**
     * The front itself: a latitude/longitude sphere whose color and opacity are resolved
     * per vertex by its silhouette: a faint violet field that turns brighter and lilac
     * toward the grazing edge. A ripple runs across the sphere over time.
     */
    private static void shell(VertexConsumer buf, PoseStack.Pose pose, Vec3 cam, Vec3 c,
            double r, float env, float t) {
        final int lat = 28, lon = 56;
        // The grid includes a duplicate column at j = lon, where phi is 2π, so the last cell
        // closes the seam back onto j = 0.
        Vec3[][] p = new Vec3[lat + 1][lon + 1];
        float[][] a = new float[lat + 1][lon + 1];
        float[][] silhouette = new float[lat + 1][lon + 1];
        for (int i = 0; i <= lat; i++) {
            double theta = Math.PI * i / lat;
            double sy = Math.sin(theta), cy = Math.cos(theta);
            for (int j = 0; j <= lon; j++) {
                double phi = Mth.TWO_PI * j / lon;
                Vec3 n = new Vec3(sy * Math.cos(phi), cy, sy * Math.sin(phi));
                Vec3 world = c.add(n.scale(r));
                // The silhouette sits where the view ray grazes the surface, i.e. where the
                // normal goes perpendicular to it.
                Vec3 toCam = cam.subtract(world);
                double camDist = toCam.length();
                // Taken as an absolute value, so the far side of the sphere shades the same way as
                // the near side. Near-zero camera distance is treated as head-on.
                double facing = camDist < 1e-6 ? 1.0 : Math.abs(n.dot(toCam) / camDist);
                float rim = (float) Math.pow(1 - facing, 2.0);
                float ripple = 0.75f + 0.25f * Mth.sin((float) (theta * 9 + phi * 4 - t * 7));
                p[i][j] = world;
                silhouette[i][j] = rim;
                // Opacity runs from 0.03 head-on to 0.75 at the silhouette. The ripple then scales
                // that between 0.5 and 1, and the envelope scales the result.
                a[i][j] = env * ripple * (FACE_ALPHA + (RIM_ALPHA - FACE_ALPHA) * rim);
            }
        }

        // One quad per grid cell.
        for (int i = 0; i < lat; i++) {
            for (int j = 0; j < lon; j++) {
                // Per-vertex color lerps by the spot's own silhouette value: the rim goes
                // lilac, everything seen head-on stays violet, with no hard seam.
                shellVertex(buf, pose, cam, p[i][j], a[i][j], silhouette[i][j]);
                shellVertex(buf, pose, cam, p[i + 1][j], a[i + 1][j], silhouette[i + 1][j]);
                shellVertex(buf, pose, cam, p[i + 1][j + 1], a[i + 1][j + 1], silhouette[i + 1][j + 1]);
                shellVertex(buf, pose, cam, p[i][j + 1], a[i][j + 1], silhouette[i][j + 1]);
            }
        }
    }

    /** One shell vertex, colored by its silhouette value between violet and lilac. */
    private static void shellVertex(VertexConsumer buf, PoseStack.Pose pose, Vec3 cam,
            Vec3 p, float a, float rim) {
        CubeGlow.vertex(buf, pose, cam, p, a,
                Mth.lerp(rim, VIOLET[0], LILAC[0]),
                Mth.lerp(rim, VIOLET[1], LILAC[1]),
                Mth.lerp(rim, VIOLET[2], LILAC[2]));
    }

    // --- lightning along the front ---

    private static void arcs(VertexConsumer buf, PoseStack.Pose pose, Vec3 cam, Vec3 c,
            double r, float env, long now, int wave) {
        // About one arc per block of radius, within 10 to 54. Example: r 20 gives 22 arcs.
        int count = Mth.clamp(Math.round(ARCS_PER_BLOCK * (float) r), ARCS_MIN, ARCS_MAX);
        // The band is held inside 95% of the radius, so a start height never leaves the sphere and
        // the ring radius at that height stays real.
        double below = Math.min(ARC_BELOW, r * 0.95);
        double above = Math.min(ARC_ABOVE, r * 0.95);
        for (int k = 0; k < count; k++) {
            // Each arc re-seeds on its own staggered cadence, so they don't all strike in unison.
            long gen = (now + k * 37L) / ARC_MS;
            // Everything this arc draws comes from this one seed, including its fork. It stays
            // fixed for the whole 120 ms generation, with its start offset by 37 ms per arc.
            Random rng = new Random(mix(wave * 977L + k, gen));
            // About one in five arcs sits out each generation.
            if (rng.nextFloat() < 0.2f) continue; // this arc is out this strike
            // Start at a random height within the band around the center.
            double h = -below + (below + above) * rng.nextDouble();
            double rh = Math.sqrt(Math.max(0, r * r - h * h));
            double a = Mth.TWO_PI * rng.nextDouble();
            Vec3 anchor = new Vec3(rh * Math.cos(a), h, rh * Math.sin(a)).normalize();
            double heading = Mth.TWO_PI * rng.nextDouble();
            List<Vec3> path = walk(c, r, anchor, heading, ARC_STEPS, rng);
            float fade = env * (0.6f + 0.4f * rng.nextFloat());
            bolt(buf, pose, cam, path, fade);
            // Sometimes a shorter fork branches off the middle of the stroke.
            if (rng.nextBoolean()) {
                // The fork starts from the middle point of the main stroke and takes half as many
                // steps.
                Vec3 fork = path.get(path.size() / 2);
                bolt(buf, pose, cam, walk(c, r, fork.subtract(c).normalize(),
                        Mth.TWO_PI * rng.nextDouble(), ARC_STEPS / 2, rng), fade * 0.7f);
            }
        }
    }

    /** Random-walked spine across the shell, starting at the anchor direction. */
    private static List<Vec3> walk(Vec3 c, double r, Vec3 anchor, double heading, int steps,
            Random rng) {
        // Returns steps + 1 points on the sphere of radius r, starting at the anchor.
        List<Vec3> pts = new ArrayList<>(steps + 1);
        Vec3 at = anchor;
        Vec3 point = c.add(at.scale(r));
        pts.add(point);
        for (int i = 0; i < steps; i++) {
            // A tangent basis around the current anchor, so "straight ahead" bends with the
            // surface and the wandering turn reads as a wander on the ball, not in space.
            Vec3 e1 = Math.abs(at.y) < 0.95
                    ? at.cross(new Vec3(0, 1, 0)).normalize()
                    : new Vec3(1, 0, 0);
            Vec3 e2 = at.cross(e1).normalize();
            heading += rng.nextGaussian() * 0.8;
            double len = ARC_STEP * (0.6 + 0.8 * rng.nextDouble());
            Vec3 next = point.add(e1.scale(Math.cos(heading) * len)).add(e2.scale(Math.sin(heading) * len));
            at = next.subtract(c).normalize();
            // Each step is taken in the tangent plane and then projected back onto the sphere, so
            // the path never drifts off the shell.
            point = c.add(at.scale(r));
            pts.add(point);
        }
        return pts;
    }

    private static void bolt(VertexConsumer buf, PoseStack.Pose pose, Vec3 cam, List<Vec3> path,
            float alpha) {
        Vec3[] pts = path.toArray(new Vec3[0]);
        float[] fade = new float[pts.length];
        for (int i = 0; i < pts.length; i++) {
            // Brightest mid-stroke, fading toward both ends.
            fade[i] = (float) Math.sin(Math.PI * (i + 0.5) / pts.length);
        }
        CubeGlow.ribbon(buf, pose, cam, pts, fade, 0.36f, 0.28f * alpha, VIOLET[0], VIOLET[1], VIOLET[2]);
        CubeGlow.ribbon(buf, pose, cam, pts, fade, 0.065f, 0.95f * alpha, LILAC[0], LILAC[1], LILAC[2]);
    }

    // --- block flashes ---

    private static void flash(VertexConsumer buf, PoseStack.Pose pose, Vec3 cam, Flash f, long now) {
        long age = now - f.at;
        Vec3 jitter = Vec3.ZERO;
        float scale, alpha, fill;

        if (age < CRACKLE_MS) {
            // Crackling on the face: the spark jitters along it, re-seeding every JUMP_MS,
            // and drops out in some slots.
            long slot = age / JUMP_MS;
            long h = mix(f.seed, slot);
            if (slot > 0 && (h & 0xFF) < 85) return; // this writhe flickered out
            // Separate bytes of the hash give each axis an offset within ±JUMP.
            jitter = new Vec3(
                    ((h >>> 8 & 0xFF) / 255f - 0.5f) * 2 * JUMP,
                    ((h >>> 16 & 0xFF) / 255f - 0.5f) * 2 * JUMP,
                    ((h >>> 24 & 0xFF) / 255f - 0.5f) * 2 * JUMP);
            scale = 1f;
            // A further byte sets the opacity between 0.55 and 0.85.
            alpha = 0.55f + 0.30f * ((h >>> 32 & 0xFF) / 255f);
            fill = 0f;
        } else {
            // Then it shrinks and fades, turning lilac.
            float p = Mth.clamp((age - CRACKLE_MS) / (float) (FLASH_MS - CRACKLE_MS), 0f, 1f);
            scale = (1f - p) * (1f - p);
            alpha = 0.95f * (1f - p * p);
            fill = p;
        }

        // Each quad sits just outside the block face (half a block out plus LIFT).
        Vec3 base = Vec3.atCenterOf(f.pos);
        float fr = Mth.lerp(fill, VIOLET[0], LILAC[0]);
        float fg = Mth.lerp(fill, VIOLET[1], LILAC[1]);
        float fb = Mth.lerp(fill, VIOLET[2], LILAC[2]);

        for (Direction dir : Direction.values()) {
            if ((f.faces & 1 << dir.ordinal()) == 0) continue;
            Vec3 n = dir.getUnitVec3();
            // Y faces use X as the in-plane axis and all other faces use Y, so u is never parallel
            // to the face normal.
            Vec3 u = dir.getAxis() == Direction.Axis.Y ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
            Vec3 v = n.cross(u);
            // The jitter only slides the spark along its own face; it must not move the
            // center out of the face plane.
            Vec3 c = base.add(n.scale(0.5 + LIFT)).add(jitter.subtract(n.scale(jitter.dot(n))));
            double half = 0.5 * scale;
            face(buf, pose, cam, c, u.scale(half), v.scale(half), alpha * 0.4f, fr, fg, fb);
            // A lilac frame traces the quad's edge.
            frame(buf, pose, cam, c, u, v, half, FRAME * scale, alpha, LILAC);
        }
    }

    /** A flat quad centered on c, spanned by u and v. */
    private static void face(VertexConsumer buf, PoseStack.Pose pose, Vec3 cam, Vec3 c, Vec3 u, Vec3 v,
            float alpha, float r, float g, float b) {
        CubeGlow.quad(buf, pose, cam, c.add(u).add(v), alpha, c.add(u).subtract(v), alpha,
                c.subtract(u).subtract(v), alpha, c.subtract(u).add(v), alpha, r, g, b);
    }

    /** Four overlapping strips tracing the quad's rim. */
    private static void frame(VertexConsumer buf, PoseStack.Pose pose, Vec3 cam, Vec3 c, Vec3 u, Vec3 v,
            double half, float thick, float alpha, float[] col) {
        // Mid is the inner edge, body the center of the border band, and band its half width.
        // Example: half 0.5 with thick 0.07 gives mid 0.43, body 0.465 and band 0.035.
        double mid = Math.max(0, half - thick), body = (half + mid) / 2, band = (half - mid) / 2;
        for (int i = 0; i < 4; i++) {
            // Strips 0 and 1 sit at ±u and strips 2 and 3 at ±v. Each spans the full side, so they
            // overlap at the corners.
            Vec3 a = i < 2 ? u : v, b = i < 2 ? v : u;
            Vec3 o = c.add(a.scale(i % 2 == 0 ? body : -body));
            face(buf, pose, cam, o, a.scale(band), b.scale(half), alpha, col[0], col[1], col[2]);
        }
    }

    // --- particles ---

    /**
     * Once a drawn flash has finished crackling, it throws a few reverse-portal particles
     * off its open faces, capped per game tick.
     */
    private static void sparks(ClientLevel level, List<Flash> drawn, long now) {
        if (level == null) return;
        long tick = level.getGameTime();
        // The particle budget resets when the game tick changes, which may be several frames
        // apart.
        if (tick != sparkTick) {
            sparkTick = tick;
            sparksThisTick = 0;
        }
        for (Flash f : drawn) {
            if (f.sparked || now - f.at < CRACKLE_MS) continue;
            // Marked before emitting, so each flash throws particles at most once. Seeding from
            // the flash keeps its particle positions tied to that flash.
            f.sparked = true;
            Random rng = new Random(f.seed);
            for (int i = 0; i < SPARKS_PER_FLASH && sparksThisTick < SPARKS_PER_TICK; i++) {
                Direction dir = face(f.faces, rng);
                Vec3 n = dir.getUnitVec3();
                Vec3 pos = Vec3.atCenterOf(f.pos).add(n.scale(0.55))
                        .add((rng.nextDouble() - 0.5) * 0.6, (rng.nextDouble() - 0.5) * 0.6,
                                (rng.nextDouble() - 0.5) * 0.6);
                Vec3 vel = n.scale(0.02).add((rng.nextDouble() - 0.5) * 0.01,
                        0.005, (rng.nextDouble() - 0.5) * 0.01);
                level.addParticle(ParticleTypes.REVERSE_PORTAL, pos.x, pos.y, pos.z,
                        vel.x, vel.y, vel.z);
                sparksThisTick++;
            }
        }
    }

    /** A random open face, picked uniformly among the set bits. Falls back to {@code Direction.UP}. */
    private static Direction face(int faces, Random rng) {
        int n = Integer.bitCount(faces);
        // Requires at least one set bit, because nextInt(0) throws. onBlockChanged never stores a
        // flash with zero faces.
        int pick = rng.nextInt(n);
        for (Direction dir : Direction.values()) {
            if ((faces & 1 << dir.ordinal()) != 0 && pick-- == 0) return dir;
        }
        return Direction.UP;
    }

    /** Mixes two values into a well-spread 64-bit hash. */
    private static long mix(long a, long b) {
        // Both inputs are folded in with multiplications, then spread with xor-shifts and further
        // multiplications, so nearby seeds such as adjacent slots or arcs give unrelated outputs.
        long h = a * 0x9E3779B97F4A7C15L + b * 0xC2B2AE3D27D4EB4FL;
        h ^= h >>> 33;
        h *= 0xFF51AFD7ED558CCDL;
        h ^= h >>> 33;
        h *= 0xC4CEB9FE1A85EC53L;
        return h ^ (h >>> 33);
    }
}
