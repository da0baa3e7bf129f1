package lgf.mods.ss1.client;

import com.mojang.blaze3d.GpuFormat;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.CompareOp;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BindGroupLayouts;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.OutputTarget;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Util;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.scores.Team;

/**
 * The look of Cube_Deformed entities: an outline layer with its own depth test, a depth-only body
 * layer, and a deterministic per-entity blink with a nearby sound cue when a blink starts.
 */
public final class CubeDeformedLook {

    /** The outline colour, ARGB. */
    public static final int OUTLINE_COLOR = 0xFFB050FF;

    /** How many blinks start per minute of game ticks, on average. */
    private static final float FLICKERS_PER_MINUTE = 90.0f;

    /**
     * In-blink shapes and how often each plays. Index {@code n} of a shape is the {@code n}-th tick
     * after the blink starts; {@code true} marks a tick on which the entity is flickered off.
     */
    private static final boolean[][] PATTERNS = {
        {true},
        {true, true},
        {true, false, true}
    };
    /**
     * Weights line up with PATTERNS by index and sum to 1. pattern() subtracts them in turn, so
     * 0.65 gives 0.15, then -0.15, which picks the second shape.
     */
    private static final float[] PATTERN_WEIGHTS = {0.50f, 0.30f, 0.20f};

    /** Outline pipeline: no culling, a greater-or-equal depth test and no depth writes. */
    private static final RenderPipeline VISIBLE_OUTLINE = RenderPipelines.register(
        RenderPipeline.builder(RenderPipelines.OUTLINE_SNIPPET)
            .withLocation(Identifier.fromNamespaceAndPath("lgf", "pipeline/outline_visible"))
            .withCull(false)
            .withDepthStencilState(new DepthStencilState(CompareOp.GREATER_THAN_OR_EQUAL, false))
            .build()
    );

    /** Entity geometry with alpha cutout that writes no colour, only depth. */
    private static final RenderPipeline DEPTH_ONLY = RenderPipelines.register(
        RenderPipeline.builder(RenderPipelines.ENTITY_SNIPPET)
            .withLocation(Identifier.fromNamespaceAndPath("lgf", "pipeline/entity_depth_only"))
            .withShaderDefine("ALPHA_CUTOUT", 0.1f)
            .withBindGroupLayout(BindGroupLayouts.SAMPLER1)
            .withColorTargetState(new ColorTargetState(
                Optional.empty(),
                GpuFormat.RGBA8_UNORM,
                ColorTargetState.WRITE_NONE))
            .withCull(false)
            .build()
    );

    /**
     * Memoized per texture, so each texture gets a single RenderType instance that is reused on
     * every frame.
     */
    private static final Function<Identifier, RenderType> OUTLINES = Util.memoize(texture ->
        RenderType.create(
            "lgf_outline_visible",
            RenderSetup.builder(VISIBLE_OUTLINE)
                .withTexture("Sampler0", texture)
                .setOutputTarget(OutputTarget.OUTLINE_TARGET)
                .setOutline(RenderSetup.OutlineProperty.IS_OUTLINE)
                .createRenderSetup()
        )
    );

    private static final Function<Identifier, RenderType> DEPTH_BODIES = Util.memoize(texture ->
        RenderType.create(
            "lgf_entity_depth_only",
            RenderSetup.builder(DEPTH_ONLY)
                .withTexture("Sampler0", texture)
                .useLightmap()
                .useOverlay()
                .createRenderSetup()
        )
    );

    private static final SoundEvent BLINK_SOUND = SoundEvent.createVariableRangeEvent(
        Identifier.fromNamespaceAndPath("ss1", "cube_deformed_blink")
    );
    /**
     * Used both to grow the search box and as the spherical cut-off, so the two always agree.
     */
    private static final double BLINK_RANGE = 16.0;
    /**
     * Counted in wall-clock time over a rolling second, not per tick.
     */
    private static final int BLINK_SOUNDS_PER_SECOND = 3;
    private static final float BLINK_VOLUME = 1.0f;
    /** +/-8% random pitch per blink sound. */
    private static final float BLINK_PITCH_SPREAD = 0.08f;

    /** Set when an outline layer was requested since the last depth copy. */
    private static boolean outlineSubmitted;
    /** Last heard tick per nearby deformed entity; a second check within the same tick plays nothing. */
    private static final Map<Integer, Integer> heardTicks = new HashMap<>();
    /** Play times of blink sounds within the last second. */
    private static final ArrayDeque<Long> played = new ArrayDeque<>();

    private CubeDeformedLook() {
    }

    /** Register the blink sound listener. */
    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(CubeDeformedLook::listen);
    }

    /** The outline layer for a texture; marks the frame as having an outline. */
    public static RenderType outline(Identifier texture) {
        outlineSubmitted = true;
        return OUTLINES.apply(texture);
    }

    /** The depth-only body layer for a texture. */
    public static RenderType depthOnly(Identifier texture) {
        return DEPTH_BODIES.apply(texture);
    }

    /**
     * Copy the main target's depth into the game's outline target, once after an outline was
     * requested, and only when both targets exist, differ and have the same size.
     */
    public static void copyTerrainDepth() {
        if (!outlineSubmitted) return;
        // Cleared before the target checks, so a frame that cannot copy is not retried later.
        outlineSubmitted = false;
        Minecraft minecraft = Minecraft.getInstance();
        RenderTarget outline = minecraft.levelRenderer.entityOutlineTarget();
        RenderTarget main = minecraft.gameRenderer.mainRenderTarget();
        // Copying requires a separate target of exactly the main target's size; any mismatch skips
        // the copy for this frame.
        if (outline == null || outline == main || outline.width != main.width || outline.height != main.height) return;
        outline.copyDepthFrom(main);
    }

    /**
     * Blink on/off for a deformed entity, deterministic in (id, tick) so every client agrees
     * without syncing. About 90 blinks start per minute; each plays one of {@link #PATTERNS}.
     */
    public static boolean flickeredOff(int entityId, int tick) {
        // Chance that a blink starts on any one tick: 90 / (60 s * 20 ticks) = 0.075.
        float prob = FLICKERS_PER_MINUTE / (60.0f * 20.0f);
        // A blink that started up to PATTERNS.length - 1 ticks ago can still cover this tick, so
        // starts at tick, tick-1 and tick-2 are checked. The offset is the index into that blink's
        // shape. A shape longer than PATTERNS.length would never reach its later ticks.
        for (int offset = 0; offset < PATTERNS.length; offset++) {
            long mix = mix(entityId, tick - offset);
            // The top 24 bits give a uniform value in [0, 1) for the start test. The low 16 bits
            // pick the shape, so the two use separate bits of the same mix.
            if (((float) (mix >>> 40) / (1 << 24)) >= prob) continue;
            boolean[] pattern = pattern((mix & 0xFFFF) / 65536.0f);
            if (offset < pattern.length && pattern[offset]) return true;
        }
        return false;
    }

    /** Whether a blink starts on exactly this tick. */
    private static boolean flickerStarts(int entityId, int tick) {
        // Must stay the same test as the offset-0 case in flickeredOff, or the sound would not
        // match the visible blink.
        long mix = mix(entityId, tick);
        return ((float) (mix >>> 40) / (1 << 24)) < FLICKERS_PER_MINUTE / (60.0f * 20.0f);
    }

    /**
     * Runs once per client tick. Without a level or camera entity the heard ticks are dropped, so
     * a later world starts fresh.
     */
    private static void listen(Minecraft game) {
        ClientLevel level = game.level;
        Entity view = game.getCameraEntity();
        if (level == null || view == null) {
            heardTicks.clear();
            return;
        }

        long now = System.currentTimeMillis();
        // Keep only the sounds of the last second, so at most three play in any rolling second.
        while (!played.isEmpty() && now - played.peekFirst() >= 1000) {
            played.pollFirst();
        }

        Set<Integer> nearby = new HashSet<>();
        for (LivingEntity entity : level.getEntitiesOfClass(
                LivingEntity.class,
                view.getBoundingBox().inflate(BLINK_RANGE),
                CubeDeformedLook::deformed
        )) {
            if (entity.distanceToSqr(view) > BLINK_RANGE * BLINK_RANGE) continue;
            int id = entity.getId();
            int tick = entity.tickCount;
            nearby.add(id);
            // The tick is recorded before any check, so a start that is skipped by the cap is
            // still marked heard and never plays late.
            Integer seen = heardTicks.put(id, tick);
            // Over the cap a blink sound is dropped, not deferred.
            if ((seen != null && seen == tick) || !flickerStarts(id, tick) || played.size() >= BLINK_SOUNDS_PER_SECOND) {
                continue;
            }
            played.addLast(now);
            // Pitch lies in [0.92, 1.08).
            float pitch = 1.0f + (ThreadLocalRandom.current().nextFloat() * 2.0f - 1.0f) * BLINK_PITCH_SPREAD;
            level.playLocalSound(
                entity.getX(), entity.getY() + entity.getBbHeight() / 2.0f, entity.getZ(),
                BLINK_SOUND, SoundSource.HOSTILE, BLINK_VOLUME, pitch, false
            );
        }
        // Forget entities that are no longer nearby.
        heardTicks.keySet().retainAll(nearby);
    }

    private static boolean deformed(LivingEntity entity) {
        Team team = entity.getTeam();
        return team != null && "ss1_cube_deformed".equals(team.getName());
    }

    private static boolean[] pattern(float value) {
        for (int index = 0; index < PATTERNS.length; index++) {
            value -= PATTERN_WEIGHTS[index];
            if (value < 0.0f) return PATTERNS[index];
        }
        // Reached only if rounding leaves the value at or above the weight total.
        return PATTERNS[0];
    }

    /** Murmur3-style 64-bit finaliser of (entity, tick). */
    private static long mix(int entityId, int tick) {
        // entityId is widened to long before the multiply, and the overflow wraps by design. A
        // negative tick from tick - offset is fine.
        long z = entityId * 0x9E3779B97F4A7C15L + tick * 0xC2B2AE3D27D4EB4FL;
        z = (z ^ (z >>> 33)) * 0xFF51AFD7ED558CCDL;
        z = (z ^ (z >>> 33)) * 0xC4CEB9FE1A85EC53L;
        return z ^ (z >>> 33);
    }
}
