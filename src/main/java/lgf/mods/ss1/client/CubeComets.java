package lgf.mods.ss1.client;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BindGroupLayouts;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Client-side comet effect for thrown cube spells. Flights arrive as state strings under KEY and
 * follow a per-tick ballistic path from their launch data. They end in a burst or fizzle at the
 * reported landing. onState and render both lock the class.
 */
public final class CubeComets {

    public static final String KEY = "cube.throws";

    // -- tunables ------------------------------------------------------------
    /** Core + flame colour mix towards white: the bright hot centre. */
    private static final float[] WHITE = {1f, 1f, 1f};
    /** Burnt-out ash colour for the fizzle plume. */
    private static final float[] ASH = {0.55f, 0.55f, 0.6f};

    /** Flight length cap in ticks. */
    private static final int LIFE_TICKS = 100;

    /** Ray-march step (blocks) for finding the block a spell stops at. */
    private static final double STEP = 0.3;
    private static final double TICK_MS = 50.0;

    /** Coloured halo radius around the head at full scale. */
    private static final float HALO_RADIUS = 0.75F;
    /** Bright inner core radius at full scale, a little smaller than the icon. */
    private static final float CORE_RADIUS = 0.26F;
    /** The spell icon plane: square, slightly bigger than the core it rides. */
    private static final float ICON_HALF = 0.30F;
    /** Screen-facing crossed flare so the comet still reads as a comet in flight. */
    private static final float FLARE_LENGTH = 1.0F;
    private static final float FLARE_WIDTH = 0.05F;
    private static final float PULSE_HZ = 3.0F;
    private static final float PULSE = 0.08F;
    /** Slow self-spin (revolutions per second) so the icon reads as alive. */
    private static final float SPIN_TURNS = 0.6F;
    /** Ease-in after spawn so the head swells into being rather than popping. */
    private static final long GROW_MS = 120L;

    /** Fades comets out as they get close to the camera instead of letting the
     * near clip plane slice them open. */
    private static final double NEAR_FADE_FROM = 0.7;
    private static final double NEAR_FADE_TO = 2.0;

    // Trail
    /** Ticks of flight the ribbon shows behind the head (speed-independent length). */
    private static final float TRAIL_TICKS = 4.5F;
    private static final float TRAIL_WIDTH = 0.62F;
    private static final float TRAIL_CORE_WIDTH = 0.17F;
    private static final int TRAIL_POINTS = 28;
    /** Twisting strands peeling off the trunk. */
    private static final int STRANDS = 4;
    private static final float STRAND_SPREAD = 0.55F;
    private static final float STRAND_WIDTH = 0.05F;

    // Sparks
    /** Sustained shedding rate, sparks per second (frame-rate independent). */
    private static final float SPARKS_PER_SECOND = 40.0F;
    private static final float SPARK_SPEED = 1.6F;
    private static final float SPARK_GRAVITY = 3.0F;
    private static final float SPARK_DRAG = 1.5F;
    private static final long SPARK_MIN_MS = 250L;
    private static final long SPARK_MAX_MS = 600L;
    private static final int MAX_SPARKS = 800;

    /** Length of the impact flash. */
    private static final long FLASH_MS = 300L;

    // Impact
    private static final float FLASH_RADIUS = 1.6F;
    private static final float RAY_LENGTH = 1.5F;
    private static final float BURST_SPEED = 4.0F;
    private static final int RAYS = 10;
    private static final int BURST_SPARKS = 26;

    // Ground effect, anchored on the impact (t=0): flash + rays, then the ground
    // ring and a smaller echo delayed by ECHO_DELAY_MS.
    private static final long RING_MS = 650L;
    private static final long ECHO_DELAY_MS = 110L;
    private static final float RING_RADIUS = 3.0F;
    private static final float RING_WIDTH = 0.42F;
    private static final float ECHO_SHARE = 0.6F;
    /** How far below the bolt's stop point we look for the floor to seat the ring. */
    private static final int GROUND_SEARCH = 4;

    /** Lingers after impact so the ring has time to bloom; then it's culled. */
    private static final long IMPACT_MS = 800L;

    /**
     * Fizzle outcome: the comet burns out (shrinks, recoloured to ash) instead of
     * bursting, and gives off a short smoke plume.
     */
    private static final long FIZZLE_MS = 420L;
    private static final int FIZZLE_SMOKE = 6;

    /** A comet the server stops listing before it lands fades out over this. */
    private static final long VANISH_MS = 200L;

    /** Safety net: an unresolved flight is dropped this long after its computed stop. */
    private static final long STALE_MS = 2500L;

    // -- rendering pipelines -------------------------------------------------

    /** Screen-facing icon quads: translucent spell sprites. */
    private static final RenderPipeline ICON_PIPELINE = RenderPipelines.register(RenderPipeline.builder(RenderPipelines.GLOBALS_SNIPPET)
            .withBindGroupLayout(BindGroupLayouts.MATRICES_PROJECTION)
            .withLocation(Identifier.fromNamespaceAndPath("lgf", "pipeline/cube_comet_icon"))
            .withVertexShader("core/position_tex_color")
            .withFragmentShader("core/position_tex_color")
            .withBindGroupLayout(BindGroupLayouts.SAMPLER0)
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .withVertexBinding(0, DefaultVertexFormat.POSITION_TEX_COLOR)
            .withPrimitiveTopology(PrimitiveTopology.QUADS)
            .withDepthStencilState(new DepthStencilState(CompareOp.GREATER_THAN_OR_EQUAL, false))
            .withCull(false)
            .build());
    /**
     * One RenderType per texture, cached by Util.memoize.
     */
    private static final Function<Identifier, RenderType> ICONS = Util.memoize(texture -> RenderType.create(
            "lgf_cube_comet_icon",
            RenderSetup.builder(ICON_PIPELINE)
                    .withTexture("Sampler0", texture, () -> RenderSystem.getSamplerCache()
                            .getClampToEdge(FilterMode.LINEAR))
                    .createRenderSetup()));

    // -- state ---------------------------------------------------------------
    private static final Map<Integer, Comet> comets = new HashMap<>();
    private static final List<Spark> sparks = new ArrayList<>();
    private static final Random random = new Random();
    private static long lastFrame;

    private CubeComets() {
    }

    public static void init() {
        ModState.listen(KEY, CubeComets::onState);
        LevelRenderEvents.COLLECT_SUBMITS.register(CubeComets::render);
    }

    // -- state sync ----------------------------------------------------------

    private static synchronized void onState(String data) {
        // Applies the full comet list. Unknown ids spawn, listed ones may land, and unlisted
        // unresolved ones start to vanish.
        long now = System.currentTimeMillis();
        Set<Integer> seen = new HashSet<>();
        // An empty list means none are listed, so every unresolved comet starts fading.
        if (!data.isEmpty()) {
            for (String entry : data.split(",")) {
                // id:spell:rgb:ox:oy:oz:vx:vy:vz:gravity:ageTicks[:landX:landY:landZ:outcome]
                String[] p = entry.split(":");
                // Entries without all 11 flight fields are skipped.
                if (p.length < 11) {
                    continue;
                }
                try {
                    int id = Integer.parseInt(p[0]);
                    // Marked seen before the rest is parsed, so a listed id with a bad landing
                    // field is kept rather than faded.
                    seen.add(id);
                    Comet comet = comets.get(id);
                    if (comet == null) {
                        // Colour is hex RRGGBB, split into 0..1 channels.
                        int rgb = Integer.parseInt(p[2], 16);
                        float[] color = {
                                ((rgb >> 16) & 0xFF) / 255F,
                                ((rgb >> 8) & 0xFF) / 255F,
                                (rgb & 0xFF) / 255F
                        };
                        // Back-dates the start by the reported age, so a comet first seen
                        // mid-flight is drawn where it already is: ageTicks 10 puts start 500 ms
                        // before now.
                        long start = now - Math.round(Long.parseLong(p[10]) * TICK_MS);
                        comet = new Comet(id, p[1], color,
                                vec(p, 3), vec(p, 6), Double.parseDouble(p[9]), start);
                        comets.put(id, comet);
                    }
                    // Only the first landing is taken. Flight fields are fixed at first sight, so
                    // later entries for the same id can only add the landing.
                    if (p.length >= 15 && comet.impact == null) {
                        // The server reports where the shot landed.
                        comet.land(vec(p, 11), p[14].charAt(0), now);
                    }
                } catch (NumberFormatException ignored) {
                    // malformed entry: skip
                } catch (StringIndexOutOfBoundsException ignored) {
                }
            }
        }
        // Unresolved comets the server no longer lists start fading out.
        for (Comet comet : comets.values()) {
            // Landed comets are left alone: they end IMPACT_MS after impactAt whether or not they
            // are still listed. vanishedAt 0 means not vanished.
            if (comet.impact == null && comet.vanishedAt == 0L && !seen.contains(comet.number)) {
                comet.vanishedAt = now;
            }
        }
    }

    private static Vec3 vec(String[] p, int i) {
        return new Vec3(Double.parseDouble(p[i]), Double.parseDouble(p[i + 1]), Double.parseDouble(p[i + 2]));
    }

    // -- model ---------------------------------------------------------------

    private static final class Comet {
        /**
         * One flight. Its launch data is fixed, while stop, impact and the timers change as
         * reports arrive.
         */
        final int number;
        final float[] color;
        final Identifier icon;
        final Vec3 from, velocity;
        final double gravity;
        final long start;
        final int seed;
        final float phase;
        /** Flight time (ticks) where the comet stops, found locally by a block
         * ray-march; replaced by the server impact once it arrives. */
        double stop;
        Vec3 impact, ground;
        char outcome;
        long impactAt, vanishedAt;
        float sparkDebt;
        boolean burst;

        Comet(int number, String spell, float[] color, Vec3 from, Vec3 velocity, double gravity, long start) {
            this.number = number;
            this.color = color;
            this.from = from;
            this.velocity = velocity;
            this.gravity = gravity;
            this.start = start;
            // int multiplication wraps. The seed feeds the phase and the impact ray generator.
            this.seed = number * -1640531535;
            // Top 16 bits of the seed as a fraction of a turn: phase lies in [0, 2π).
            this.phase = (seed >>> 16) / 65536F * Mth.TWO_PI;
            Identifier tex = Identifier.tryBuild("ss1", "textures/item/cube/spells/" + spell + ".png");
            // Null when the path is not a valid identifier or no such resource exists. Such comets
            // draw no sprite.
            this.icon = tex != null && Minecraft.getInstance().getResourceManager().getResource(tex).isPresent() ? tex : null;
            // Uses the client world as loaded at creation. With no level the flight runs the full
            // LIFE_TICKS.
            this.stop = blockStop(Minecraft.getInstance().level);
        }

        // Position at flight time t (ticks), integrated per tick.
        Vec3 at(double t) {
            // Beyond LIFE_TICKS the position freezes at the last point.
            t = Mth.clamp(t, 0.0, LIFE_TICKS);
            int n = (int) Math.floor(t);
            double f = t - n;
            // Discrete per-tick physics: each tick velocity.y drops by gravity before the move, so
            // after n whole ticks y = from.y + vy*n - g*n(n+1)/2, and the fraction f moves at tick
            // n+1's velocity. With vy=1, g=0.1, t=2 the head is 0.9 + 0.8 = 1.7 above from.y.
            double py = from.y + velocity.y * n - gravity * n * (n + 1) / 2.0
                    + (velocity.y - gravity * (n + 1)) * f;
            return new Vec3(from.x + velocity.x * (n + f), py, from.z + velocity.z * (n + f));
        }

        /** Flight direction during tick t. */
        Vec3 heading(double t) {
            // Clamped just below LIFE_TICKS so the end of the flight uses the last tick's velocity
            // (n = 99).
            int n = (int) Math.floor(Mth.clamp(t, 0.0, LIFE_TICKS - 1e-6));
            return new Vec3(velocity.x, velocity.y - gravity * (n + 1), velocity.z).normalize();
        }

        /**
         * First point along the trajectory where a block stops the flight, in ticks,
         * sampled in sub-block steps so partial-voxel hits are found.
         */
        private double blockStop(ClientLevel level) {
            if (level == null) {
                return LIFE_TICKS;
            }
            for (int n = 1; n <= LIFE_TICKS; n++) {
                Vec3 p0 = at(n - 1);
                // Velocity during tick n (1-based), the same one at() uses: gravity has been taken
                // off n times.
                Vec3 delta = new Vec3(velocity.x, velocity.y - gravity * n, velocity.z);
                // Sub-steps of at most STEP blocks: a tick moving 1.0 block gives ceil(1/0.3) = 4
                // samples, and a still tick still gets one.
                int samples = Math.max(1, (int) Math.ceil(delta.length() / STEP));
                for (int i = 1; i <= samples; i++) {
                    if (!passable(level, p0.add(delta.scale((double) i / samples)))) {
                        // Returns the time of the last passable sample, so the head stops short of
                        // the block, not inside it. Lava also stops the flight.
                        return (n - 1) + (double) (i - 1) / samples;
                    }
                }
            }
            return LIFE_TICKS;
        }

        /** Record where the shot landed and time it by the NEAREST point on its own
         * trajectory, so the impact lines up with the drawn flight. */
        void land(Vec3 where, char cause, long now) {
            impact = where;
            outcome = cause;
            // Replaces the local ray-march stop, so the head halts where the server put the
            // impact.
            stop = nearest(where);
            // Never earlier than now, so a late report bursts at once rather than in the past. It
            // is also never before the drawn flight reaches the stop point.
            impactAt = Math.max(now, start + Math.round(stop * TICK_MS));
            // A fizzle ('l') gets no ground ring. A null ground also skips the ring and leaves
            // burst sparks unfolded.
            ground = cause == 'l' ? null : CubeComets.ground(Minecraft.getInstance().level, where);
        }

        /** Trajectory time (ticks) nearest to a point, scanned finely across the
         * whole flight -- robust to tick overshoot and to self-crossing arcs. */
        private double nearest(Vec3 where) {
            double bestT = 0, bestD = Double.MAX_VALUE;
            // 2001 samples at 1/20 tick over the whole life. Strict < keeps the earliest of equal
            // distances.
            for (int s = 0; s <= LIFE_TICKS * 20; s++) {
                double d = at(s / 20.0).distanceToSqr(where);
                if (d < bestD) {
                    bestD = d;
                    bestT = s / 20.0;
                }
            }
            return bestT;
        }

        boolean done(long now) {
            if (impact != null) {
                return now > impactAt + IMPACT_MS;
            }
            if (vanishedAt != 0L) {
                return now > vanishedAt + VANISH_MS;
            }
            // Dropped relative to its own computed stop, not a fixed full-length clock.
            return now > start + Math.round(stop * TICK_MS) + STALE_MS;
        }

        /** 1→0 over the vanish window, or as an unresolved flight nears its cull. */
        float fade(long now) {
            if (vanishedAt != 0L) {
                return Mth.clamp(1F - (now - vanishedAt) / (float) VANISH_MS, 0F, 1F);
            }
            // An unresolved flight dissolves just before it is dropped.
            if (impact == null) {
                long out = start + Math.round(stop * TICK_MS) + STALE_MS - now;
                // Linear fade over the last 300 ms before done() culls it. With stop = 20 it fades
                // from 3200 to 3500 ms after start.
                return Mth.clamp(out / 300F, 0F, 1F);
            }
            return 1F;
        }
    }

    /** Non-solid, lava-free cell: the ray-march step's passability test, client-side. */
    private static boolean passable(ClientLevel level, Vec3 pos) {
        BlockPos at = BlockPos.containing(pos);
        BlockState state = level.getBlockState(at);
        return !state.is(Blocks.LAVA) && state.getCollisionShape(level, at).isEmpty();
    }

    /** Floor top at the hit column: scan down from the bolt's stop point. */
    private static Vec3 ground(ClientLevel level, Vec3 stop) {
        if (level == null) {
            return null;
        }
        BlockPos.MutableBlockPos pos = BlockPos.containing(stop).mutable();
        // Checks the stop cell and up to GROUND_SEARCH cells below it (5 in all). If none are
        // solid, the result is null.
        for (int i = 0; i <= GROUND_SEARCH; i++) {
            VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
            if (!shape.isEmpty()) {
                // Seat on the shape's top, but never above the stop point itself.
                double y = Math.min(stop.y, pos.getY() + shape.max(Direction.Axis.Y));
                // Lifted 0.03 so the ring is not coplanar with the floor top.
                return new Vec3(stop.x, y + 0.03, stop.z);
            }
            pos.move(Direction.DOWN);
        }
        return null;
    }

    private static final class Spark {
        Vec3 pos, velocity;
        final long born, life;
        final float[] color;

        Spark(Vec3 pos, Vec3 velocity, long born, long life, float[] color) {
            this.pos = pos;
            this.velocity = velocity;
            this.born = born;
            this.life = life;
            this.color = color;
        }
    }

    private static void spark(Vec3 pos, Vec3 velocity, long now, float[] color) {
        // Past MAX_SPARKS new sparks are dropped. Callers still count them as spent.
        if (sparks.size() >= MAX_SPARKS) {
            return;
        }
        // Lifetime is uniform in 250..600 ms.
        sparks.add(new Spark(pos, velocity, now, SPARK_MIN_MS + (long) (random.nextFloat() * (SPARK_MAX_MS - SPARK_MIN_MS)), color));
    }

    private static Vec3 randomUnit() {
        // A normalised Gaussian triple gives a uniformly random direction. Zero length falls back
        // to straight up.
        Vec3 v = new Vec3(random.nextGaussian(), random.nextGaussian(), random.nextGaussian());
        double length = v.length();
        return length < 1e-6 ? new Vec3(0, 1, 0) : v.scale(1 / length);
    }

    private static void moveSparks(float dt, long now) {
        Iterator<Spark> it = sparks.iterator();
        while (it.hasNext()) {
            Spark spark = it.next();
            // Age is checked before moving, so an expired spark is removed without a last step.
            if (now - spark.born > spark.life) {
                it.remove();
                continue;
            }
            spark.pos = spark.pos.add(spark.velocity.scale(dt));
            // Explicit Euler step. The drag factor 1 - 1.5*dt is clamped at 0, and with dt ≤ 0.1
            // it stays ≥ 0.85.
            float drag = Math.max(0F, 1F - SPARK_DRAG * dt);
            spark.velocity = spark.velocity.scale(drag).add(0, -SPARK_GRAVITY * dt, 0);
        }
    }

    // -- render --------------------------------------------------------------

    private record Icon(Identifier texture, Vec3 center, float half, float angle, float alpha) {
    }

    /**
     * Per frame: cull, step sparks, shed and burst, then submit glow geometry and one icon quad
     * per sprite.
     */
    private static synchronized void render(LevelRenderContext ctx) {
        long now = System.currentTimeMillis();
        // dt is 0 on the first frame and capped at 0.1 s. A stall then neither sheds a large batch
        // of sparks nor flings existing ones far.
        float dt = lastFrame == 0L ? 0F : Math.min(0.1F, (now - lastFrame) / 1000F);
        lastFrame = now;

        // Culled first, so finished comets are neither drawn nor shed sparks.
        comets.values().removeIf(comet -> comet.done(now));
        moveSparks(dt, now);

        if (comets.isEmpty() && sparks.isEmpty()) {
            return;
        }

        ClientLevel level = Minecraft.getInstance().level;
        Vec3 cam = ctx.levelState().cameraRenderState.pos;
        // Seconds wrapped every 1000 s so the float keeps enough precision for pulse and spin.
        float time = (now % 1_000_000L) / 1000.0F;

        // The callbacks read copies rather than the shared map and list, which onState and later
        // frames change.
        List<Comet> live = new ArrayList<>(comets.values());
        List<Icon> icons = new ArrayList<>();
        for (Comet comet : live) {
            emit(comet, level, now, dt);
            Icon icon = icon(comet, cam, now, time);
            if (icon != null) {
                icons.add(icon);
            }
        }
        List<Spark> emitted = new ArrayList<>(sparks);

        PoseStack pose = ctx.poseStack();
        ctx.submitNodeCollector().submitCustomGeometry(pose, CubeGlow.type(), (p, vc) -> {
            for (Comet comet : live) {
                comet(vc, p, cam, comet, now, time);
            }
            for (Spark spark : emitted) {
                spark(vc, p, cam, spark, now);
            }
        });
        for (Icon icon : icons) {
            // Each icon texture gets its own translucent render type so its alpha is kept.
            var type = ICONS.apply(icon.texture());
            ctx.submitNodeCollector().order(1)
                    .submitCustomGeometry(pose, type, (p, vc) -> icon(vc, p, cam, icon));
        }
    }

    /**
     * Sheds trail sparks while in flight and fires the one-time burst or fizzle once impactAt is
     * reached.
     */
    private static void emit(Comet comet, ClientLevel level, long now, float dt) {
        double t = (now - comet.start) / TICK_MS;
        // "In flight" ends at the local block stop or the server impact, whichever
        // comes first, so sparks are shed only along the flight.
        boolean inFlight = comet.vanishedAt == 0L && (comet.impact == null || now < comet.impactAt) && t < comet.stop;
        if (inFlight && t > 0) {
            Vec3 head = comet.at(t);
            Vec3 back = comet.heading(t).scale(-0.8);
            // Fractional debt carries over, so shedding stays near 40 per second at any frame
            // rate. At 60 fps each frame adds about 0.67.
            comet.sparkDebt += SPARKS_PER_SECOND * dt;
            while (comet.sparkDebt >= 1F) {
                Vec3 origin = head.add(randomUnit().scale(0.12));
                spark(origin, randomUnit().scale(SPARK_SPEED * (0.4 + 0.6 * random.nextFloat())).add(back), now, comet.color);
                comet.sparkDebt -= 1F;
            }
        }

        // The burst flag makes the burst fire once per comet.
        if (comet.impact != null && !comet.burst && now >= comet.impactAt) {
            comet.burst = true;
            if (comet.outcome == 'l') {
                for (int i = 0; i < 8; i++) {
                    spark(comet.impact, randomUnit().scale(0.6).add(0, -0.5, 0), now, ASH);
                }
                if (level != null) {
                    for (int i = 0; i < FIZZLE_SMOKE; i++) {
                        Vec3 drift = randomUnit().scale(0.02);
                        level.addParticle(ParticleTypes.SMOKE, comet.impact.x, comet.impact.y, comet.impact.z, drift.x, 0.02 + Math.abs(drift.y), drift.z);
                    }
                }
            } else {
                for (int i = 0; i < BURST_SPARKS; i++) {
                    Vec3 dir = randomUnit();
                    // With a floor under the impact, downward directions are folded upward at half
                    // height, so sparks spray off the ground.
                    if (comet.ground != null && dir.y < 0) {
                        dir = new Vec3(dir.x, -dir.y * 0.5, dir.z);
                    }
                    spark(comet.impact, dir.scale(BURST_SPEED * (0.5 + 0.5 * random.nextFloat())), now, comet.color);
                }
            }
        }
    }

    private static Icon icon(Comet comet, Vec3 cam, long now, float time) {
        double t = (now - comet.start) / TICK_MS;
        // No sprite before launch or from the impact on.
        if (comet.icon == null || t < 0 || (comet.impact != null && now >= comet.impactAt)) {
            return null;
        }
        // The head is held at the stop point while the server landing is pending.
        Vec3 head = comet.at(Math.min(t, comet.stop));
        float alpha = comet.fade(now) * near(head, cam);
        if (alpha <= 0.005F) {
            return null;
        }
        return new Icon(comet.icon, head, ICON_HALF * grow(comet, now),
                time * SPIN_TURNS * Mth.TWO_PI + comet.phase, alpha);
    }

    /** Spawn ease-in: quick swell to full scale. */
    private static float grow(Comet comet, long now) {
        float t = Mth.clamp((now - comet.start) / (float) GROW_MS, 0F, 1F);
        // Quadratic ease-out: at 60 ms, t = 0.5 gives 0.75 scale.
        return t * (2F - t);
    }

    private static void comet(VertexConsumer vc, PoseStack.Pose pose, Vec3 cam, Comet comet, long now, float time) {
        float fade = comet.fade(now);
        if (fade <= 0.005F) {
            return;
        }
        double t = (now - comet.start) / TICK_MS;
        // Cap the head at the block stop.
        double tHead = Math.min(t, comet.stop);
        // Drawn before the launch check. With t < 0 trail returns by itself. After the head stops
        // the tail keeps advancing, so the trail drains into the stop point over TRAIL_TICKS (225
        // ms).
        trail(vc, pose, cam, comet, t, tHead, fade, time);
        if (t < 0) {
            return; // not launched yet
        }
        float[] color = comet.color;
        float grow = grow(comet, now);

        if (comet.impact != null && now >= comet.impactAt) {
            if (comet.outcome == 'l') {
                // Fizzle progress over FIZZLE_MS. At t0 = 0.25 the head is at half scale and 75%
                // alpha, a quarter of the way to ash.
                float t0 = Mth.clamp((now - comet.impactAt) / (float) FIZZLE_MS, 0F, 1F);
                if (t0 < 1F) {
                    // Burning out: it shrinks as it dies, going ash the whole time.
                    head(vc, pose, cam, comet.impact, mix(color, ASH, t0), grow * (1F - (float) Math.sqrt(t0)), fade * (1F - t0), time, comet.phase);
                }
                return;
            }
            impact(vc, pose, cam, comet, now);
            return; // the detonation replaces the comet rather than sitting under it
        }
        Vec3 head = comet.at(tHead);
        head(vc, pose, cam, head, color, grow, fade * near(head, cam), time, comet.phase);
    }

    private static void head(VertexConsumer vc, PoseStack.Pose pose, Vec3 cam, Vec3 at, float[] color, float grow, float fade, float time, float phase) {
        if (fade <= 0.005F || grow <= 0.01F) {
            return;
        }
        Vec3[] b = facing(cam, at);
        Vec3 right = b[0], up = b[1];
        // ±8% size pulse at 3 Hz, offset by the comet's phase.
        float pulse = 1F + PULSE * Mth.sin(time * PULSE_HZ * Mth.TWO_PI + phase);
        float scale = HALO_RADIUS * grow * pulse;
        float core = CORE_RADIUS * grow * pulse;

        float[] hot = mix(color, WHITE, 0.7F);
        // Coloured halo fading out towards its rim
        CubeGlow.disc(vc, pose, cam, at, right, up, new float[]{0, scale * 0.35F, scale},
                new float[]{fade * 0.6F, fade * 0.28F, 0}, color[0], color[1], color[2], 28);
        // Bright core
        CubeGlow.disc(vc, pose, cam, at, right, up, new float[]{0, core * 0.55F, core},
                new float[]{fade, fade * 0.85F, 0}, hot[0], hot[1], hot[2], 20);
        // Slow crossed flares: the comet behind its icon
        float spin = time * 1.3F + phase;
        for (int i = 0; i < 2; i++) {
            float a = spin + i * Mth.HALF_PI;
            Vec3 r = right.scale(Mth.cos(a)).add(up.scale(Mth.sin(a))).scale(FLARE_LENGTH * grow);
            CubeGlow.ribbon(vc, pose, cam, new Vec3[]{at.subtract(r), at, at.add(r)},
                    new float[]{0, 1, 0}, FLARE_WIDTH, fade * 0.55F, hot[0], hot[1], hot[2]);
        }
    }

    private static void trail(VertexConsumer vc, PoseStack.Pose pose, Vec3 cam, Comet comet, double t, double tHead, float fade, float time) {
        double tTail = Math.max(0, t - TRAIL_TICKS);
        // Also true before launch, when tHead is negative and tTail is 0.
        if (tHead - tTail < 0.05) {
            return;
        }
        Vec3[] spine = new Vec3[TRAIL_POINTS];
        float[] energy = new float[TRAIL_POINTS];
        float[] width = new float[TRAIL_POINTS];
        float[] coreWidth = new float[TRAIL_POINTS];
        // Trail length as a share of full. The gate reaches full once the trail spans 3 ticks
        // (ageBlend 2/3).
        float ageBlend = (float) ((tHead - tTail) / TRAIL_TICKS);
        for (int i = 0; i < TRAIL_POINTS; i++) {
            float s = i / (TRAIL_POINTS - 1F);
            spine[i] = comet.at(tTail + (tHead - tTail) * s);
            // Brightness falls off towards the tail and near the camera
            energy[i] = (float) Math.pow(s, 1.6) * near(spine[i], cam);
            // Tapers toward the far end in both width channels
            width[i] = TRAIL_WIDTH * (0.15F + 0.85F * s);
            // The core narrows to 0 at the tail while the body keeps 15%.
            coreWidth[i] = TRAIL_CORE_WIDTH * s;
        }
        float gate = fade * Mth.clamp(ageBlend * 1.5F, 0F, 1F);
        float[] color = comet.color;
        float[] hot = mix(color, WHITE, 0.6F);

        // Turbulent body
        CubeGlow.ribbon(vc, pose, cam, spine, energy, width, 0.42F * gate, color[0], color[1], color[2]);
        // Brilliant core
        CubeGlow.ribbon(vc, pose, cam, spine, energy, coreWidth, 0.9F * gate, hot[0], hot[1], hot[2]);

        // Twisting strands: each winds around the trunk, widest at the tail end.
        for (int i = 0; i < STRANDS; i++) {
            Vec3[] wisp = new Vec3[TRAIL_POINTS];
            float[] wispE = new float[TRAIL_POINTS];
            float base = i * Mth.TWO_PI / STRANDS + comet.phase;
            // Curl direction per strand so they don't bloom in unison
            float dir = (i % 2 == 0) ? 4F : -4F;
            for (int j = 0; j < TRAIL_POINTS; j++) {
                float s = j / (TRAIL_POINTS - 1F);
                // Central difference along the spine, clamped at both ends, for the local
                // direction.
                Vec3 dHere = spine[Math.min(TRAIL_POINTS - 1, j + 1)].subtract(spine[Math.max(0, j - 1)]);
                Vec3[] f = frame(dHere);
                // Spread: tight at the head, wide towards the tail.
                float spread = STRAND_SPREAD * (float) Math.pow(1F - s, 1.6);
                // Five radians of twist from head to tail, turning at 4 rad/s with the sign
                // alternating per strand.
                float twist = base + (1F - s) * 5F + time * dir;
                wisp[j] = spine[j].add(f[0].scale(Mth.cos(twist) * spread))
                        .add(f[1].scale(Mth.sin(twist) * spread));
                // 0 at the tail, 0.4 at the head, brightest in between.
                wispE[j] = (float) Math.pow(s, 1.1) * (1F - s * s * 0.6F) * near(wisp[j], cam);
            }
            CubeGlow.ribbon(vc, pose, cam, wisp, wispE, STRAND_WIDTH, 0.8F * gate, hot[0], hot[1], hot[2]);
        }
    }

    /**
     * Timeline from impactAt: a flash for 300 ms, rays for 390 ms, then the ground ring and its
     * echo if a floor was found.
     */
    private static void impact(VertexConsumer vc, PoseStack.Pose pose, Vec3 cam, Comet comet, long now) {
        long dt = now - comet.impactAt;
        Vec3 at = comet.impact;
        float[] color = comet.color;
        float[] hot = mix(color, WHITE, 0.75F);
        float near = near(at, cam);
        Vec3[] b = facing(cam, at);

        // Blinding flash, camera-facing, ~0.3s
        float t1 = dt / (float) FLASH_MS;
        if (t1 < 1F) {
            // Quadratic ease-out for size and a squared fade-out for alpha over FLASH_MS.
            float ease = 1F - (1F - t1) * (1F - t1);
            float radius = FLASH_RADIUS * ease;
            float fade = (1F - t1) * (1F - t1) * near;
            CubeGlow.disc(vc, pose, cam, at, b[0], b[1], new float[]{0, radius * 0.3F, radius},
                    new float[]{0.95F * fade, 0.5F * fade, 0}, hot[0], hot[1], hot[2], 28);
            CubeGlow.disc(vc, pose, cam, at, b[0], b[1], new float[]{radius * 0.5F, radius * 0.9F, radius * 1.25F},
                    new float[]{0, 0.6F * fade, 0}, color[0], color[1], color[2], 28);
        }

        // Impact rays: lines BURSTING out from the impact point rather than a horizon ring
        float t2 = dt / 390F;
        if (t2 < 1F) {
            // Seeded from the comet so every frame draws the same ray directions and lengths. A
            // shared generator would give new rays each frame.
            Random rng = new Random(comet.seed);
            float grow = RAY_LENGTH * (1F - (1F - t2) * (1F - t2));
            float fade = (1F - t2) * near;
            for (int i = 0; i < RAYS; i++) {
                Vec3 dir = new Vec3(rng.nextGaussian(), rng.nextGaussian(), rng.nextGaussian()).normalize();
                if (comet.ground != null && dir.y < 0) {
                    dir = new Vec3(dir.x, -dir.y * 0.4, dir.z).normalize();
                }
                float len = grow * (0.6F + 0.6F * rng.nextFloat());
                Vec3[] pts = {at.add(dir.scale(len * 0.25)), at.add(dir.scale(len * 0.65)), at.add(dir.scale(len))};
                float[] e = {1F, 0.7F, 0};
                CubeGlow.ribbon(vc, pose, cam, pts, e, 0.22F, 0.35F * fade, color[0], color[1], color[2]);
                CubeGlow.ribbon(vc, pose, cam, pts, e, 0.05F, 0.95F * fade, hot[0], hot[1], hot[2]);
            }
        }

        if (comet.ground == null) {
            return;
        }
        // The ring lies flat in the horizontal plane rather than facing the camera.
        Vec3 right = new Vec3(1, 0, 0), forward = new Vec3(0, 0, 1);
        // Ground ring, then a smaller, fainter echo a little later.
        for (int echo = 0; echo < 2; echo++) {
            // The echo runs RING_MS starting ECHO_DELAY_MS later and ends at 760 ms, inside
            // IMPACT_MS (800), so the cull cuts off neither.
            float t = (dt - echo * ECHO_DELAY_MS) / (float) RING_MS;
            if (t <= 0 || t >= 1F) {
                continue;
            }
            float ease = 1F - (1F - t) * (1F - t) * (1F - t);
            float radius = RING_RADIUS * (echo == 0 ? 1F : ECHO_SHARE) * ease;
            // Width narrows to 40% by the end.
            float width = RING_WIDTH * (1F - 0.6F * t);
            float fade = (float) Math.pow(1F - t, 1.5) * (echo == 0 ? 1F : ECHO_SHARE);
            // Wide outer falloff ring, hot bright rim at the wavefront, feathered inner
            CubeGlow.disc(vc, pose, cam, comet.ground, right, forward,
                    new float[]{Math.max(0, radius - width), radius - width * 0.3F, radius, radius + width * 0.25F},
                    new float[]{0, 0.55F * fade, 0.85F * fade, 0},
                    color[0], color[1], color[2], 48);
            CubeGlow.disc(vc, pose, cam, comet.ground, right, forward,
                    new float[]{Math.max(0, radius - width * 0.15F), radius, radius + width * 0.1F},
                    new float[]{0, 0.9F * fade, 0}, hot[0], hot[1], hot[2], 48);
            if (echo == 0) {
                // Brief fill chases the front edge, then vanishes — a shockwave, not a puddle.
                CubeGlow.disc(vc, pose, cam, comet.ground, right, forward,
                        new float[]{0, radius * 0.85F}, new float[]{0.22F * fade, 0}, color[0], color[1], color[2], 32);
            }
        }
    }

    private static void spark(VertexConsumer vc, PoseStack.Pose pose, Vec3 cam, Spark spark, long now) {
        float life = Mth.clamp((now - spark.born) / (float) spark.life, 0F, 1F);
        float alpha = (float) Math.pow(1F - life, 1.5) * near(spark.pos, cam);
        if (alpha <= 0.01F) {
            return;
        }
        // Two-point ribbon along the motion direction = a streak whose head glows
        Vec3 tail = spark.pos.subtract(spark.velocity.scale(0.045));
        // A near-still spark (under 1 cm of streak) gets a fixed 1 cm downward tail, so the ribbon
        // still has a direction.
        if (tail.distanceToSqr(spark.pos) < 1e-4) {
            tail = spark.pos.add(0, -0.01, 0);
        }
        Vec3[] spine = {tail, spark.pos};
        float[] energy = {0.15F, 1F};
        float[] hot = mix(spark.color, WHITE, 0.6F);
        CubeGlow.ribbon(vc, pose, cam, spine, energy, 0.12F, 0.35F * alpha, spark.color[0], spark.color[1], spark.color[2]);
        CubeGlow.ribbon(vc, pose, cam, spine, energy, 0.035F, 0.95F * alpha, hot[0], hot[1], hot[2]);
    }

    /** One screen-facing quad carrying the spell sprite (no glow flourishes). */
    private static void icon(VertexConsumer buf, PoseStack.Pose pose, Vec3 cam, Icon icon) {
        Vec3[] b = facing(cam, icon.center());
        // Rotates the camera-facing axes by the spin angle and scales them to the half-size.
        float cos = Mth.cos(icon.angle()), sin = Mth.sin(icon.angle());
        Vec3 right = b[0].scale(cos).add(b[1].scale(sin)).scale(icon.half());
        Vec3 up = b[1].scale(cos).subtract(b[0].scale(sin)).scale(icon.half());
        Vec3 c = icon.center();
        float a = Mth.clamp(icon.alpha(), 0F, 1F);
        // Corners: top-left, bottom-left, bottom-right, top-right
        iconVertex(buf, pose, cam, c.subtract(right).add(up), 0F, 0F, a);
        iconVertex(buf, pose, cam, c.subtract(right).subtract(up), 0F, 1F, a);
        iconVertex(buf, pose, cam, c.add(right).subtract(up), 1F, 1F, a);
        iconVertex(buf, pose, cam, c.add(right).add(up), 1F, 0F, a);
    }

    private static void iconVertex(VertexConsumer buf, PoseStack.Pose pose, Vec3 cam, Vec3 at, float u, float v, float alpha) {
        buf.addVertex(pose, (float) (at.x - cam.x), (float) (at.y - cam.y), (float) (at.z - cam.z))
                .setUv(u, v).setColor(1F, 1F, 1F, alpha);
    }

    /** Right/up axes facing the camera. */
    private static Vec3[] facing(Vec3 cam, Vec3 at) {
        Vec3 toCam = at.subtract(cam);
        // With the camera exactly at the point, a fixed direction avoids normalising zero.
        toCam = toCam.lengthSqr() < 1e-8 ? new Vec3(0, 0, 1) : toCam.normalize();
        // A near-vertical view would make the cross with world up vanish, so X is used.
        Vec3 right = Math.abs(toCam.y) < 0.95
                ? toCam.cross(new Vec3(0, 1, 0)).normalize()
                : new Vec3(1, 0, 0);
        return new Vec3[]{right, right.cross(toCam).normalize()};
    }

    /** Radial frame around a direction (for strand offsets). */
    private static Vec3[] frame(Vec3 d) {
        Vec3 forward = d.lengthSqr() < 1e-10 ? new Vec3(0, 0, 1) : d.normalize();
        // Same fallback as facing(): X when the direction is near vertical.
        Vec3 u = Math.abs(forward.y) < 0.95
                ? forward.cross(new Vec3(0, 1, 0)).normalize()
                : new Vec3(1, 0, 0);
        return new Vec3[]{u, forward.cross(u).normalize()};
    }

    /** 0 at the clip band, 1 in clear view: comets span huge distances, so they
     * dissolve before the near plane rather than get cut by it like an overlay. */
    private static float near(Vec3 at, Vec3 cam) {
        double d = at.distanceTo(cam);
        // Smoothstep: 0 within 0.7 blocks, 1 beyond 2.0, and 0.5 at 1.35 blocks.
        float t = (float) Mth.clamp((d - NEAR_FADE_FROM) / (NEAR_FADE_TO - NEAR_FADE_FROM), 0.0, 1.0);
        return t * t * (3F - 2F * t); // smoothstep
    }

    private static float[] mix(float[] a, float[] b, float t) {
        return new float[]{
                Mth.lerp(t, a[0], b[0]),
                Mth.lerp(t, a[1], b[1]),
                Mth.lerp(t, a[2], b[2])
        };
    }
}
