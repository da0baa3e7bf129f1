/*
 * Builds two glint render types for the mythic mount once, when the class loads, and hands the
 * same instances out through its accessors. Both scroll their own texture over the game's glint
 * pipeline and differ only in scale.
 */
package lgf.mods.ss1.client;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.TextureTransform;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

import org.joml.Matrix4f;

/** Les deux couches de glint de la monture mythique. */
public final class MythicGlint {

    /**
     * Texture coordinates are multiplied by this scale, so 0.5 spreads one copy of the stars
     * texture over twice the span, while 8 repeats the sweep texture eight times.
     */
    private static final RenderType STARS = glint("mythic_stars", 0.5F);
    private static final RenderType SWEEP = glint("mythic_sweep", 8.0F);

    private MythicGlint() {}

    public static RenderType mountStars() {
        return STARS;
    }

    public static RenderType mountSweep() {
        return SWEEP;
    }

    /** Pipeline de glint du jeu, texture lgf:textures/misc/<name>.png défilant comme le glint vanilla. */
    static RenderType glint(String name, float scale) {
        return RenderType.create("lgf_" + name, RenderSetup.builder(RenderPipelines.GLINT)
                .withTexture("Sampler0", Identifier.fromNamespaceAndPath("lgf", "textures/misc/" + name + ".png"))
                .setTextureTransform(new TextureTransform("lgf_" + name, () -> {
                    // Milliseconds times 8: the x offset repeats every 110000 units, which is
                    // 13750 ms, and y every 30000, which is 3750 ms; the negated x makes it run
                    // the other way before the pi/9 (20 degree) turn and the scale.
                    long time = Util.getMillis() * 8L;
                    return new Matrix4f()
                            .translation(-(time % 110000L) / 110000F, (time % 30000L) / 30000F, 0F)
                            .rotateZ((float) (Math.PI / 9))
                            .scale(scale);
                }))
                .createRenderSetup());
    }
}
