/*
 * Plays a client-side rewind animation for each entry in a comma-separated mod-state value and
 * draws it every frame. onState parses entries into Rewind objects keyed by number, leaves known
 * ones unchanged, and marks rewinds dropped well before their end as cancelled. render runs from
 * the level render event. It prunes finished rewinds, collects camera-facing sprite quads for
 * running rewinds and fires a one-time particle burst at the end, then submits the sprites and a
 * separate glow pass drawn through CubeGlow. Both entry points are synchronized on the class
 * because they share the rewinds map and change Rewind flags. Layouts come from a Random seeded by
 * the rewind number, so the same number always produces the same layout.
 */
package lgf.mods.ss1.client;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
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
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side cube rewind effect: explosion and smoke sprites played backward
 * into the center, shards drawn back in, a shrinking glass shell and a
 * brightening core; at the end a white-violet flash with radial rays, an
 * expanding ring and a handful of portal motes. A cancelled rewind fades out
 * without the closing flash.
 */
public final class CubeRewind {

    /** Mod-state key listing the active rewinds. */
    public static final String KEY = "cube.rewind";

    /**
     * Server values arrive in ticks and are multiplied by this to get wall-clock milliseconds. For
     * example, a duration of 40 ticks becomes 2000 ms.
     */
    private static final double TICK_MS = 50.0;

    /**
     * RGB triples in 0..1 used as vertex colours. They are blended by mix and lerped per shell
     * vertex.
     */
    private static final float[] VIOLET = {0.62f, 0.32f, 1.0f};
    private static final float[] LILAC = {0.93f, 0.84f, 1.0f};
    private static final float[] WHITE = {1.0f, 1.0f, 1.0f};

    /** Radius at which the sprite and ray scale is 1. */
    private static final float REFERENCE_RADIUS = 3.0f;

    /** Fade-in on first sight, and the fade-out after a cancel. */
    private static final long APPEAR_MS = 120L;
    /**
     * Time for the alpha to ramp from 1 to 0 after cancelledAt. It also decides when a cancelled
     * rewind counts as done.
     */
    private static final long CANCEL_FADE_MS = 200L;
    /** A rewind dropped more than this before its nominal end counts as cancelled. */
    private static final long CANCEL_SLACK_MS = 200L;

    // -- sprite field ------------------------------------------------------------
    private static final int PUFFS_BASE = 10, PUFFS_PER_BLOCK = 3, PUFFS_MAX = 36;
    /**
     * Half-size range of a puff sprite in blocks, before it is multiplied by the rewind's scale.
     */
    private static final float PUFF_HALF_MIN = 1.1f, PUFF_HALF_MAX = 2.0f;
    /** Launch reach, in radii. */
    private static final float PUFF_REACH = 1.25f;
    /**
     * The smoke count grows with radius in the same way as puffs (see Rewind.count).
     */
    private static final int SMOKE_BASE = 14, SMOKE_PER_BLOCK = 4, SMOKE_MAX = 50;
    private static final float SMOKE_HALF_MIN = 0.3f, SMOKE_HALF_MAX = 0.6f;
    /**
     * Smoke launch distance, as a multiple of the radius.
     */
    private static final float SMOKE_REACH_MIN = 0.7f, SMOKE_REACH_MAX = 1.5f;
    /**
     * Upward drift in radii, reached at age 1 and scaled down linearly with age.
     */
    private static final float SMOKE_RISE = 0.3f;
    private static final int SHARDS_BASE = 12, SHARDS_PER_BLOCK = 3, SHARDS_MAX = 36;
    private static final float SHARD_REACH_MIN = 0.8f, SHARD_REACH_MAX = 1.6f;
    /**
     * Downward sag factor, multiplied in shardAt by the offset length and by age squared.
     */
    private static final float SHARD_DROP = 0.35f;

    // -- shell ---------------------------------------------------------------
    /** Shell and ring radius as a fraction of the rewind's radius. */
    private static final float SHELL_SHARE = 0.9f;
    /**
     * Shell alpha factors. SHELL_FACE applies where the surface faces the camera and SHELL_RIM at
     * grazing angles; shell lerps between them by the rim weight.
     */
    private static final float SHELL_RIM = 0.7f, SHELL_FACE = 0.04f;
    /**
     * Mesh resolution of the shell sphere. Each frame emits LATITUDES × LONGITUDES quads, which is
     * 512 at these values.
     */
    private static final int LATITUDES = 16, LONGITUDES = 32;

    // -- closing flash -------------------------------------------------------
    private static final long FLASH_MS = 380L;
    /**
     * The flash bloom radius at full burst is FLASH_RADIUS plus FLASH_PER_BLOCK times the radius.
     * For radius 3 that is 1.4 + 0.9 = 2.3 blocks.
     */
    private static final float FLASH_RADIUS = 1.4f, FLASH_PER_BLOCK = 0.3f;
    /**
     * Ray length before the rewind's scale and the burst factor are applied. Each ray then reaches
     * 0.6 to 1.2 times this.
     */
    private static final float RAY_LENGTH = 1.8f;
    private static final int RAYS = 10;
    /**
     * Number of REVERSE_PORTAL particles spawned once per rewind that was not cancelled.
     */
    private static final int FLASH_SPARKS = 14;

    // -- camera-distance fade ranges ------------------------------------------
    private static final double SPRITE_FADE_FROM = 1.0, SPRITE_FADE_TO = 3.0;
    /**
     * Distance ranges passed to near(). Glow, shell and shards reach full strength closer to the
     * camera than the sprites do.
     */
    private static final double GLOW_FADE_FROM = 0.7, GLOW_FADE_TO = 2.0;

    /**
     * Frame identifiers explosion_0..explosion_15 and generic_0..generic_7, looked up in the
     * particle atlas when drawing.
     */
    private static final Identifier[] EXPLOSION = sprites("explosion_", 16);
    private static final Identifier[] SMOKE = sprites("generic_", 8);

    /** Position-tex-color sprite pipeline: translucent, depth test {@code >=}
     *  without depth write, no culling. */
    private static final RenderPipeline SPRITE_PIPELINE = RenderPipelines.register(
            RenderPipeline.builder(RenderPipelines.GLOBALS_SNIPPET)
                    .withBindGroupLayout(BindGroupLayouts.MATRICES_PROJECTION)
                    .withLocation(Identifier.fromNamespaceAndPath("lgf", "pipeline/cube_rewind_sprites"))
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
     * One RenderType is built per atlas location on first use and then reused through memoization.
     * It binds that atlas as Sampler0 on the sprite pipeline.
     */
    private static final Function<Identifier, RenderType> SPRITES = Util.memoize(atlas ->
            RenderType.create("lgf_cube_rewind_sprites",
                    RenderSetup.builder(SPRITE_PIPELINE).withTexture("Sampler0", atlas).sortOnUpload().createRenderSetup()));

    /**
     * Active rewinds by number. Accessed only from onState and render, which are both synchronized
     * on the class.
     */
    private static final Map<Integer, Rewind> rewinds = new HashMap<>();

    private CubeRewind() {
    }

    /**
     * Until this runs, no state updates are received and nothing is drawn. It hooks onState to the
     * mod-state key and render to the level render event.
     */
    public static void init() {
        ModState.listen(KEY, CubeRewind::onState);
        LevelRenderEvents.COLLECT_SUBMITS.register(CubeRewind::render);
    }

    /**
     * Builds count identifiers in the default namespace, named prefix followed by 0 through
     * count−1.
     */
    private static Identifier[] sprites(String prefix, int count) {
        var ids = new Identifier[count];
        for (int i = 0; i < count; i++) {
            // Vanilla particle sprites.
            ids[i] = Identifier.withDefaultNamespace(prefix + i);
        }
        return ids;
    }

    // --- state sync ----------------------------------------------------------

    private static synchronized void onState(String value) {
        // Wall-clock milliseconds, the same clock render uses, so start, seenAt and cancelledAt
        // compare directly with frame times.
        long now = System.currentTimeMillis();
        // Numbers present in this update. Every known rewind missing from this set is marked
        // unlisted below.
        var listedNow = new HashSet<Integer>();
        // An empty value lists nothing, so every known rewind becomes unlisted.
        if (!value.isEmpty()) {
            for (String entry : value.split(",")) {
                // Fields are number, center x, y, z, radius, start age in ticks and duration in
                // ticks. Entries with fewer than seven fields are skipped, and any extra fields
                // are ignored.
                String[] fields = entry.split(":");
                if (fields.length < 7) {
                    continue;
                }
                // A parse failure skips the rest of that entry only; the remaining entries are
                // still processed.
                try {
                    int number = Integer.parseInt(fields[0]);
                    listedNow.add(number);
                    // A known rewind keeps the fields it was created with.
                    if (!rewinds.containsKey(number)) {
                        Vec3 center = new Vec3(Double.parseDouble(fields[1]),
                                Double.parseDouble(fields[2]), Double.parseDouble(fields[3]));
                        // The radius is clamped to 0.5..16 blocks, which bounds sprite counts,
                        // shell size and flash size.
                        float radius = Mth.clamp(Float.parseFloat(fields[4]), 0.5f, 16.0f);
                        // The start is back-dated by the reported age, so a rewind first seen
                        // part-way through joins at the right point. An age of 20 ticks gives
                        // start = now − 1000 ms.
                        long startAgeMs = Math.round(Double.parseDouble(fields[5]) * TICK_MS);
                        // The duration is at least 1 ms, so explosionTime never divides by zero.
                        long durationMs = Math.max(1L, Math.round(Double.parseDouble(fields[6]) * TICK_MS));
                        // seenAt is set to now, so the fade-in plays even when a rewind is joined
                        // late.
                        rewinds.put(number, new Rewind(number, center, radius,
                                now - startAgeMs, durationMs, now));
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // Visits every known rewind, including ones just created above, which are listed and so
        // cannot be cancelled here.
        for (Rewind rewind : rewinds.values()) {
            boolean wasListed = rewind.listed;
            rewind.listed = listedNow.contains(rewind.number);
            // Cancels only a rewind that was listed before, is unlisted now, is not yet cancelled,
            // and is more than the slack before its end. With an end at 5000 ms, a drop at 4900
            // finishes normally with the flash, while a drop at 4700 is cancelled.
            if (wasListed && !rewind.listed && rewind.cancelledAt == 0L
                    && now < rewind.end() - CANCEL_SLACK_MS) {
                // Dropped from the list well before its end: treat as cancelled.
                rewind.cancelledAt = now;
            }
        }
    }

    // --- per-rewind randomized fields ------------------------------------------

    private record Bit(Vec3 offset, float born, float life, float half, float roll, float shade) {
        /** Progress through this bit's life at explosion time {@code s}. */
        float age(float s) {
            // Linear position within the bit's life window; callers skip the bit outside 0..1. For
            // example, born 0.2 and life 0.4 at s = 0.4 gives 0.5.
            return (s - born) / life;
        }
    }

    /**
     * One in-flight rewind. The fields are seeded by the rewind's number, so
     * every client grows the identical sprite field and shards.
     */
    private static final class Rewind {
        final int number;
        final Vec3 center;
        final float radius;
        /**
         * Size multiplier for sprites and rays: radius/3 clamped to 0.6..2. Radius 1.5 therefore
         * gets 0.6 rather than 0.5.
         */
        final float scale;
        /**
         * Wall-clock ms at which the timeline began, possibly before this client first saw the
         * rewind.
         */
        final long start;
        final long duration;
        final long seenAt;
        final Bit[] puffs;
        final Bit[] smoke;
        final Bit[] shards;
        /**
         * Also reused by flash and sparks, so rays and motes repeat for the same number.
         */
        final int seed;

        /**
         * Whether the latest state update included this rewind. render removes only unlisted
         * rewinds.
         */
        boolean listed = true;
        /**
         * Makes sure the particle burst fires only once.
         */
        boolean sparked;
        /**
         * Zero means not cancelled; otherwise this is the time the cancellation was detected.
         */
        long cancelledAt;

        Rewind(int number, Vec3 center, float radius, long start, long duration, long seenAt) {
            this.number = number;
            this.center = center;
            this.radius = radius;
            this.scale = Mth.clamp(radius / REFERENCE_RADIUS, 0.6f, 2.0f);
            this.start = start;
            this.duration = duration;
            this.seenAt = seenAt;
            // Integer multiplication wraps on overflow, and the same number always yields the same
            // seed.
            this.seed = number * 0x9E3779B1;
            // Puffs, smoke and shards draw from one Random in a fixed order. Changing any count or
            // draw order shifts every later bit.
            Random random = new Random(this.seed);
            this.puffs = new Bit[count(PUFFS_BASE, PUFFS_PER_BLOCK, PUFFS_MAX)];
            for (int i = 0; i < puffs.length; i++) {
                // The difference of two uniforms gives a triangular spread in −1..1 peaked at 0,
                // and the vertical spread is narrowed to 0.8.
                Vec3 lean = new Vec3(
                        random.nextDouble() - random.nextDouble(),
                        (random.nextDouble() - random.nextDouble()) * 0.8,
                        random.nextDouble() - random.nextDouble());
                Vec3 offset = lean.scale(this.radius * PUFF_REACH);
                // Puffs are born within the first 45% of explosion time and live 0.3 to 0.5, so
                // every puff ends by 0.95.
                float born = 0.45f * random.nextFloat();
                puffs[i] = new Bit(offset, born, 0.3f + 0.2f * random.nextFloat(),
                        this.scale * Mth.lerp(random.nextFloat(), PUFF_HALF_MIN, PUFF_HALF_MAX),
                        random.nextFloat() * Mth.TWO_PI, 0.55f + 0.45f * random.nextFloat());
            }
            this.smoke = new Bit[count(SMOKE_BASE, SMOKE_PER_BLOCK, SMOKE_MAX)];
            for (int i = 0; i < smoke.length; i++) {
                Vec3 dir = unit(random);
                Vec3 offset = dir.scale(this.radius
                        * Mth.lerp(random.nextFloat(), SMOKE_REACH_MIN, SMOKE_REACH_MAX));
                float born = 0.15f * random.nextFloat();
                // Smoke can end past 1, which explosionTime never reaches, so such smoke is still
                // mid-life when the rewind begins. For example, born 0.1 and end 1.1 give age 0.9
                // at s = 1.
                float end = 0.9f + 0.25f * random.nextFloat();
                smoke[i] = new Bit(offset, born, end - born,
                        this.scale * Mth.lerp(random.nextFloat(), SMOKE_HALF_MIN, SMOKE_HALF_MAX),
                        random.nextFloat() * Mth.TWO_PI, 0.18f + 0.17f * random.nextFloat());
            }
            this.shards = new Bit[count(SHARDS_BASE, SHARDS_PER_BLOCK, SHARDS_MAX)];
            for (int i = 0; i < shards.length; i++) {
                Vec3 dir = unit(random);
                // Outward and biased upward.
                dir = new Vec3(dir.x, 0.15 + 0.8 * Math.abs(dir.y), dir.z).normalize();
                Vec3 offset = dir.scale(this.radius * Mth.lerp(random.nextFloat(), SHARD_REACH_MIN, SHARD_REACH_MAX));
                // Shards are born by 0.04 and live 0.3 to 0.55. Only offset, born and life are
                // read for shards, so the other components are zero.
                shards[i] = new Bit(offset, 0.04f * random.nextFloat(), 0.3f + 0.25f * random.nextFloat(),
                        0.0f, 0.0f, 0.0f);
            }
        }

        private int count(int base, int perBlock, int max) {
            // Radius 3 gives 10 + 9 = 19 puffs. Radius 16 gives 58, which is capped to 36.
            return Math.min(max, base + Math.round(perBlock * radius));
        }

        long end() {
            return start + duration;
        }

        /** Explosion clock run backward: 1 at the start, 0 at the end. */
        float explosionTime(long now) {
            // For a 2000 ms duration, 500 ms in gives 0.75. Times before the start clamp to 1 and
            // times after the end clamp to 0.
            return 1f - Mth.clamp((float) (now - start) / duration, 0f, 1f);
        }

        /** Overall alpha: fade in on appearance, out after a cancel. */
        float envelope(long now) {
            // Ramps from 0 to 1 over APPEAR_MS after seenAt.
            float in = Mth.clamp((now - seenAt) / (float) APPEAR_MS, 0f, 1f);
            if (cancelledAt == 0L) {
                return in;
            }
            // The fade-out multiplies the fade-in instead of replacing it, so a rewind cancelled
            // during its fade-in stays dim.
            float out = Mth.clamp(1f - (now - cancelledAt) / (float) CANCEL_FADE_MS, 0f, 1f);
            return in * out;
        }

        /** Whether nothing is left to draw. */
        boolean done(long now) {
            if (cancelledAt != 0L) {
                // A cancelled rewind is finished once its fade ends. Otherwise it is finished once
                // the closing flash has had FLASH_MS after the end.
                return now > cancelledAt + CANCEL_FADE_MS;
            }
            return now > end() + FLASH_MS;
        }
    }

    // --- rendering ---------------------------------------------------------------

    private record Sprite(TextureAtlasSprite sprite, Vec3 at, float half, float roll,
                          float r, float g, float b, float a) {
    }

    private static synchronized void render(LevelRenderContext context) {
        long now = System.currentTimeMillis();
        // Only unlisted rewinds are removed. A listed rewind that is done stays in the map and is
        // skipped below until an update drops it.
        rewinds.values().removeIf(r -> !r.listed && r.done(now));
        if (rewinds.isEmpty()) {
            return;
        }
        Minecraft client = Minecraft.getInstance();
        ClientLevel level = client.level;
        // Vertices are emitted relative to this camera position.
        Vec3 camera = context.levelState().cameraRenderState.pos;
        TextureAtlas atlas = client.getAtlasManager().getAtlasOrThrow(AtlasIds.PARTICLES);

        // Sprites from all rewinds are gathered first so they go out in one submission, and glow
        // collects every rewind that is not done.
        List<Sprite> sprites = new ArrayList<>();
        List<Rewind> glow = new ArrayList<>();
        for (Rewind rewind : rewinds.values()) {
            if (rewind.done(now)) {
                continue;
            }
            glow.add(rewind);
            // Sprites are drawn only before the end, including while a cancelled rewind fades.
            // After a normal end, sparks fire once; the flash itself is drawn in glow.
            if (now < rewind.end()) {
                sprites(sprites, atlas, rewind, camera, now);
            } else if (!rewind.sparked && rewind.cancelledAt == 0L) {
                rewind.sparked = true;
                // level may be null, and sparks returns early in that case.
                sparks(level, rewind);
            }
        }
        if (glow.isEmpty()) {
            return;
        }
        // Wrapping animation clock, in seconds.
        float time = (now % 1_000_000L) / 1000f;
        PoseStack poseStack = context.poseStack();
        if (!sprites.isEmpty()) {
            // Uses the memoized sprite render type for the particle atlas.
            context.submitNodeCollector().submitCustomGeometry(poseStack, SPRITES.apply(atlas.location()),
                    (pose, consumer) -> {
                        for (Sprite sprite : sprites) {
                            sprite(consumer, pose, camera, sprite);
                        }
                    });
        }
        // The glow pass is submitted separately with order 1 and uses CubeGlow's render type.
        context.submitNodeCollector().order(1).submitCustomGeometry(poseStack, CubeGlow.type(),
                (pose, consumer) -> {
                    for (Rewind rewind : glow) {
                        glow(consumer, pose, camera, rewind, now, time);
                    }
                });
    }

    /**
     * Explosion puffs and smoke played backward, gathering into the center.
     */
    private static void sprites(List<Sprite> out, TextureAtlas atlas, Rewind rewind, Vec3 camera, long now) {
        // s falls from 1 to 0, so each bit replays its life backward: its age drops toward 0 and
        // easeOut pulls it back into the center.
        float s = rewind.explosionTime(now);
        float envelope = rewind.envelope(now);
        // Skips the whole rewind when the envelope is almost zero.
        if (envelope <= 0.005f) {
            return;
        }
        for (Bit puff : rewind.puffs) {
            float age = puff.age(s);
            if (age < 0f || age > 1f) {
                continue;
            }
            Vec3 at = rewind.center.add(puff.offset().scale(easeOut(age)));
            // Sprites fade out as they come within SPRITE_FADE_TO of the camera.
            float alpha = 0.92f * envelope * near(at, camera, SPRITE_FADE_FROM, SPRITE_FADE_TO);
            if (alpha <= 0.01f) {
                continue;
            }
            // Grey shade tinted toward lilac.
            float[] color = mix(new float[]{puff.shade(), puff.shade(), puff.shade()}, LILAC, 0.3f);
            // The animation frame follows the puff's age.
            int frame = Math.min(EXPLOSION.length - 1, (int) (age * EXPLOSION.length));
            // The frame index is floor(age × 16), capped at 15. Age 0.5 gives explosion_8, and
            // frames step backward as age falls.
            TextureAtlasSprite sprite = atlas.getSprite(EXPLOSION[frame]);
            out.add(new Sprite(sprite, at, puff.half(), puff.roll(), color[0], color[1], color[2], alpha));
        }
        for (Bit puff : rewind.smoke) {
            float age = puff.age(s);
            if (age < 0f || age > 1f) {
                continue;
            }
            // Smoke sits up to SMOKE_RISE radii higher at age 1 and sinks back as its age falls.
            Vec3 at = rewind.center.add(puff.offset().scale(easeOut(age)))
                    .add(0.0, SMOKE_RISE * rewind.radius * age, 0.0);
            // The 1 − age³ factor keeps smoke fairly opaque until late in its life, which is the
            // start of the rewind. Age 0.9 gives about 0.27.
            float alpha = 0.75f * (1f - age * age * age) * envelope
                    * near(at, camera, SPRITE_FADE_FROM, SPRITE_FADE_TO);
            if (alpha <= 0.01f) {
                continue;
            }
            // Smoke frames run from last to first.
            TextureAtlasSprite sprite = atlas.getSprite(SMOKE[SMOKE.length - 1
                    - Math.min(SMOKE.length - 1, (int) (age * SMOKE.length))]);
            // The blue channel is boosted by 15% for a cool tint; spriteVertex clamps it to 1.
            out.add(new Sprite(sprite, at, puff.half(), puff.roll(), puff.shade(), puff.shade(), puff.shade() * 1.15f, alpha));
        }
    }

    private static void glow(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Rewind rewind, long now, float time) {
        float envelope = rewind.envelope(now);
        if (envelope <= 0.005f) {
            return;
        }
        // After the end, only a rewind that was not cancelled draws the flash. A cancelled one
        // draws nothing.
        if (now >= rewind.end()) {
            if (rewind.cancelledAt == 0L) {
                flash(buffer, pose, camera, rewind, now);
            }
            return;
        }
        float s = rewind.explosionTime(now);
        // u is forward progress, running from 0 to 1.
        float u = 1f - s;
        for (Bit shard : rewind.shards) {
            shard(buffer, pose, camera, rewind, shard, s, envelope);
        }
        // The shell shrinks to nothing as the rewind nears its end.
        float shellHalf = rewind.radius * SHELL_SHARE * (1f - u * u);
        // The shell half-size is radius × 0.9 × (1 − u²). Radius 3 at u = 0.5 gives 2.025, and the
        // shell is hidden once this drops to 0.15 or below.
        if (shellHalf > 0.15f) {
            // The shell alpha rises from 0.15 to 0.8 of the envelope as u grows.
            shell(buffer, pose, camera, rewind.center, shellHalf, envelope * (0.15f + 0.65f * u), time);
        }
        // The core gets smaller and brighter toward the end.
        float core = 0.3f + 0.35f * rewind.radius * s;
        // The core brightness follows u^2.5: about 0.18 at u = 0.5 and 1 at the end. Meanwhile the
        // core size shrinks from 0.3 + 1.05 = 1.35 at radius 3 down to 0.3.
        float light = envelope * (float) Math.pow(u, 2.5) * near(rewind.center, camera, GLOW_FADE_FROM, GLOW_FADE_TO);
        if (light > 0.005f) {
            // Both discs lie in a plane facing the camera.
            Vec3[] plane = facing(camera, rewind.center);
            // A lilac core inside a violet halo.
            CubeGlow.disc(buffer, pose, camera, rewind.center, plane[0], plane[1],
                    new float[]{0f, core * 0.35f, core}, new float[]{0.9f * light, 0.45f * light, 0f},
                    LILAC[0], LILAC[1], LILAC[2], 24);
            CubeGlow.disc(buffer, pose, camera, rewind.center, plane[0], plane[1],
                    new float[]{core * 0.5f, core * 1.1f, core * 1.6f}, new float[]{0f, 0.4f * light, 0f},
                    VIOLET[0], VIOLET[1], VIOLET[2], 24);
        }
    }

    /** A shard as a short glowing streak from a slightly later point of its
     *  path to its current position. */
    private static void shard(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Rewind rewind, Bit shard, float s, float envelope) {
        float age = shard.age(s);
        if (age < 0f || age > 1f) {
            return;
        }
        Vec3 head = shardAt(rewind, shard, age);
        // The tail is sampled 0.07 further along the shard's life, which is farther from the
        // center, so the streak trails outward behind the inbound head.
        Vec3 tail = shardAt(rewind, shard, Math.min(1f, age + 0.07f));
        // Fades out over the last fifth of its life.
        float alpha = envelope * Mth.clamp((1f - age) * 5f, 0f, 1f)
                * near(head, camera, GLOW_FADE_FROM, GLOW_FADE_TO);
        if (alpha <= 0.01f) {
            return;
        }
        // At age 1 the tail is clamped to the same point as the head, so nothing is drawn.
        if (tail.distanceToSqr(head) < 1.0e-6) {
            return; // Too short to draw.
        }
        Vec3[] streak = {tail, head};
        float[] ends = {0.1f, 1.0f};
        // A wide, faint violet ribbon with a narrow, bright lilac one drawn over it.
        CubeGlow.ribbon(buffer, pose, camera, streak, ends, 0.16f, 0.4f * alpha, VIOLET[0], VIOLET[1], VIOLET[2]);
        CubeGlow.ribbon(buffer, pose, camera, streak, ends, 0.045f, 0.95f * alpha, LILAC[0], LILAC[1], LILAC[2]);
    }

    /** Where a shard is at timeline age {@code age}: eased outward flight with
     *  a quadratic drop. */
    private static Vec3 shardAt(Rewind rewind, Bit shard, float age) {
        float t = easeOut(age);
        // The drop is SHARD_DROP × |offset| × age². An offset of length 4 at age 1 sinks 1.4
        // blocks.
        return rewind.center.add(shard.offset().scale(t))
                .add(0.0, -SHARD_DROP * shard.offset().length() * age * age, 0.0);
    }

    /** The glass shell as a latitude/longitude sphere: faint where it faces
     *  the camera, brighter toward the rim, with a drifting ripple. */
    private static void shell(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Vec3 center, float half, float base, float time) {
        // The grid is (LATITUDES+1) × (LONGITUDES+1), so column LONGITUDES repeats column 0 at the
        // seam, and rows 0 and LATITUDES are the poles.
        var mesh = new Vec3[LATITUDES + 1][LONGITUDES + 1];
        var meshAlpha = new float[LATITUDES + 1][LONGITUDES + 1];
        var meshRim = new float[LATITUDES + 1][LONGITUDES + 1];
        for (int i = 0; i <= LATITUDES; i++) {
            // theta runs from 0 at the top pole to π at the bottom pole.
            double theta = Math.PI * i / LATITUDES;
            double ring = Math.sin(theta);
            double polar = Math.cos(theta);
            for (int j = 0; j <= LONGITUDES; j++) {
                double phi = Mth.TWO_PI * j / LONGITUDES;
                Vec3 surface = new Vec3(ring * Math.cos(phi), polar, ring * Math.sin(phi));
                Vec3 at = center.add(surface.scale(half));
                Vec3 view = camera.subtract(at);
                double distance = view.length();
                // The absolute cosine between the surface normal and the view direction, so the
                // far side is weighted like the near side. A camera sitting on the point gives 1.
                double facing = distance < 1.0e-6 ? 1.0 : Math.abs(surface.dot(view) / distance);
                // Drifting ripple across the surface.
                float pattern = 0.75f + 0.25f * Mth.sin((float) (theta * 7.0 + phi * 3.0 + time * 9.0f));
                // The rim weight is 0 facing the camera and 1 edge-on. A facing of 0.5 gives 0.25.
                meshRim[i][j] = (float) Math.pow(1.0 - facing, 2.0);
                mesh[i][j] = at;
                meshAlpha[i][j] = base * pattern * (SHELL_FACE + (SHELL_RIM - SHELL_FACE) * meshRim[i][j]) * near(at, camera, GLOW_FADE_FROM, GLOW_FADE_TO);
            }
        }
        for (int i = 0; i < LATITUDES; i++) {
            for (int j = 0; j < LONGITUDES; j++) {
                // Emits one cell's four corners in order around the cell.
                shellVertex(buffer, pose, camera, mesh[i][j], meshAlpha[i][j], meshRim[i][j]);
                shellVertex(buffer, pose, camera, mesh[i + 1][j], meshAlpha[i + 1][j], meshRim[i + 1][j]);
                shellVertex(buffer, pose, camera, mesh[i + 1][j + 1], meshAlpha[i + 1][j + 1], meshRim[i + 1][j + 1]);
                shellVertex(buffer, pose, camera, mesh[i][j + 1], meshAlpha[i][j + 1], meshRim[i][j + 1]);
            }
        }
    }

    /** The face is violet; toward the rim it shades to lilac. */
    private static void shellVertex(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Vec3 point, float alpha, float rim) {
        CubeGlow.vertex(buffer, pose, camera, point, alpha,
                Mth.lerp(rim, VIOLET[0], LILAC[0]),
                Mth.lerp(rim, VIOLET[1], LILAC[1]),
                Mth.lerp(rim, VIOLET[2], LILAC[2]));
    }

    /** Closing flash: a white-violet bloom at the center, radial rays and an
     *  expanding ring. */
    private static void flash(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Rewind rewind, long now) {
        // t runs from 0 to 1 over FLASH_MS after the end.
        float t = Mth.clamp((now - rewind.end()) / (float) FLASH_MS, 0f, 1f);
        if (t >= 1f) {
            return;
        }
        Vec3 at = rewind.center;
        float near = near(at, camera, GLOW_FADE_FROM, GLOW_FADE_TO);
        // At t = 0.5, burst is 0.75 and fade is 0.25 before the distance factor.
        float burst = 1.0f - (1.0f - t) * (1.0f - t);
        float fade = (1.0f - t) * (1.0f - t) * near;

        // A whitish bloom over a violet halo.
        float radius = (FLASH_RADIUS + FLASH_PER_BLOCK * rewind.radius) * burst;
        // Halfway between lilac and white.
        float[] white = mix(LILAC, WHITE, 0.5f);
        Vec3[] plane = facing(camera, at);
        CubeGlow.disc(buffer, pose, camera, at, plane[0], plane[1],
                new float[]{0f, radius * 0.3f, radius},
                new float[]{fade, 0.55f * fade, 0f},
                white[0], white[1], white[2], 28);
        CubeGlow.disc(buffer, pose, camera, at, plane[0], plane[1],
                new float[]{radius * 0.5f, radius * 0.9f, radius * 1.3f},
                new float[]{0f, 0.65f * fade, 0f},
                VIOLET[0], VIOLET[1], VIOLET[2], 28);

        // Rays of varied length, seeded so every client draws the same star.
        Random random = new Random(rewind.seed);
        // A fresh Random with the same seed is made each frame, so ray directions and spreads stay
        // fixed; only burst grows their reach.
        float length = RAY_LENGTH * rewind.scale * burst;
        float rayFade = (1.0f - t) * near;
        for (int i = 0; i < RAYS; i++) {
            Vec3 dir = unit(random);
            float reach = length * (0.6f + 0.6f * random.nextFloat());
            Vec3[] points = {
                    at.add(dir.scale(reach * 0.2)),
                    at.add(dir.scale(reach * 0.6)),
                    at.add(dir.scale(reach)),
            };
            float[] ends = {1.0f, 0.7f, 0.0f};
            CubeGlow.ribbon(buffer, pose, camera, points, ends, 0.22f, 0.35f * rayFade,
                    VIOLET[0], VIOLET[1], VIOLET[2]);
            CubeGlow.ribbon(buffer, pose, camera, points, ends, 0.05f, 0.95f * rayFade,
                    white[0], white[1], white[2]);
        }

        // A horizontal ring that expands and fades as it grows.
        float wave = rewind.radius * SHELL_SHARE * (1.0f - (1.0f - t) * (1.0f - t) * (1.0f - t));
        // The ring reaches 0.9 of the radius on a cubic ease-out, while its width narrows from
        // 0.35 to 0.14.
        float width = 0.35f * (1.0f - 0.6f * t);
        float ringAlpha = (float) Math.pow(1.0f - t, 1.5) * near;
        // Axes in the XZ plane, so the ring lies flat.
        Vec3 e1 = new Vec3(1, 0, 0), e2 = new Vec3(0, 0, 1);
        // Math.max keeps the inner radius from going negative while the wave is still smaller than
        // its width.
        CubeGlow.disc(buffer, pose, camera, at, e1, e2,
                new float[]{Math.max(0f, wave - width), wave - width * 0.3f, wave, wave + width * 0.25f},
                new float[]{0f, 0.5f * ringAlpha, 0.8f * ringAlpha, 0f},
                VIOLET[0], VIOLET[1], VIOLET[2], 48);
        CubeGlow.disc(buffer, pose, camera, at, e1, e2,
                new float[]{Math.max(0f, wave - width * 0.15f), wave, wave + width * 0.1f},
                new float[]{0f, 0.85f * ringAlpha, 0f},
                LILAC[0], LILAC[1], LILAC[2], 48);
    }

    /** One-shot handful of portal motes as the light vanishes. */
    private static void sparks(ClientLevel level, Rewind rewind) {
        if (level == null) {
            return;
        }
        // Seeds differ from the rays' seed, so the motes follow their own repeatable directions.
        Random random = new Random(rewind.seed ^ 0x5DEECE66DL);
        for (int i = 0; i < FLASH_SPARKS; i++) {
            Vec3 dir = unit(random);
            Vec3 at = rewind.center.add(dir.scale(0.3));
            // Motes start 0.3 blocks out and move outward at 0.08 per tick with a small upward
            // push.
            level.addParticle(ParticleTypes.REVERSE_PORTAL, at.x, at.y, at.z,
                    dir.x * 0.08, dir.y * 0.08 + 0.02, dir.z * 0.08);
        }
    }

    // --- shared helpers -------------------------------------------------------

    private static void sprite(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Sprite sprite) {
        Vec3[] plane = facing(camera, sprite.at());
        // Rotates the right/up basis by the roll angle, then scales both vectors by the half-size.
        float c = Mth.cos(sprite.roll()), s = Mth.sin(sprite.roll());
        Vec3 right = plane[0].scale(c).add(plane[1].scale(s)).scale(sprite.half());
        Vec3 up = plane[1].scale(c).subtract(plane[0].scale(s)).scale(sprite.half());
        Vec3 at = sprite.at();
        TextureAtlasSprite tex = sprite.sprite();
        // Corners go top-left, bottom-left, bottom-right, top-right, with U0/V0 at the top-left.
        spriteVertex(buffer, pose, camera, at.subtract(right).add(up), tex.getU0(), tex.getV0(), sprite);
        spriteVertex(buffer, pose, camera, at.subtract(right).subtract(up), tex.getU0(), tex.getV1(), sprite);
        spriteVertex(buffer, pose, camera, at.add(right).subtract(up), tex.getU1(), tex.getV1(), sprite);
        spriteVertex(buffer, pose, camera, at.add(right).add(up), tex.getU1(), tex.getV0(), sprite);
    }

    private static void spriteVertex(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Vec3 point,
                                     float u, float v, Sprite sprite) {
        // Positions are relative to the camera, and each colour channel is clamped to 0..1.
        buffer.addVertex(pose, (float) (point.x - camera.x), (float) (point.y - camera.y), (float) (point.z - camera.z))
                .setUv(u, v)
                .setColor(Mth.clamp(sprite.r(), 0f, 1f), Mth.clamp(sprite.g(), 0f, 1f),
                        Mth.clamp(sprite.b(), 0f, 1f), Mth.clamp(sprite.a(), 0f, 1f));
    }

    /** Quadratic ease-out. */
    private static float easeOut(float t) {
        // For example, 0.5 becomes 0.75.
        return 1.0f - (1.0f - t) * (1.0f - t);
    }

    private static Vec3 unit(Random random) {
        // Normalised Gaussian components give a uniformly spread direction. A near-zero vector
        // falls back to straight up.
        Vec3 v = new Vec3(random.nextGaussian(), random.nextGaussian(), random.nextGaussian());
        double length = v.length();
        return length < 1.0e-6 ? new Vec3(0, 1, 0) : v.scale(1.0 / length);
    }

    /** Basis facing the camera from {@code at}: {@code [right, up]}. */
    private static Vec3[] facing(Vec3 camera, Vec3 at) {
        Vec3 view = at.subtract(camera);
        // Falls back to +Z when the camera is at the point itself.
        view = view.lengthSqr() < 1.0e-8 ? new Vec3(0, 0, 1) : view.normalize();
        // For views within about 18° of vertical, the cross product with the up axis nears zero,
        // so the X axis is used as right instead.
        Vec3 right = Math.abs(view.y) < 0.95 ? view.cross(new Vec3(0, 1, 0)).normalize() : new Vec3(1, 0, 0);
        return new Vec3[]{right, right.cross(view).normalize()};
    }

    /** Smoothstep fade by camera distance: hidden up close, full at range. */
    private static float near(Vec3 at, Vec3 camera, double start, double end) {
        double d = at.distanceTo(camera);
        // With start 1 and end 3, a distance of 2 gives t = 0.5, and the smoothstep also returns
        // 0.5.
        float t = (float) Mth.clamp((d - start) / (end - start), 0.0, 1.0);
        return t * t * (3.0f - 2.0f * t);
    }

    private static float[] mix(float[] a, float[] b, float t) {
        // Component-wise lerp: t = 0 returns a's values and t = 1 returns b's.
        return new float[]{
                Mth.lerp(t, a[0], b[0]),
                Mth.lerp(t, a[1], b[1]),
                Mth.lerp(t, a[2], b[2])
        };
    }
}
