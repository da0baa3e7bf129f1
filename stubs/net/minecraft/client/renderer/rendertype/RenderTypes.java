// Stand-in for Minecraft 26.x: the game's render types the mod reuses.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.function.Function;

import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

public final class RenderTypes {
    /**
     * Built on an empty pipeline here; the game's outline type uses its own outline pipeline.
     */
    private static final Function<Identifier, RenderType> OUTLINE = Util.memoize(texture -> RenderType.create("outline",
            RenderSetup.builder(RenderPipeline.builder().build()).withTexture("Sampler0", texture)
                    .setOutputTarget(OutputTarget.OUTLINE_TARGET).setOutline(RenderSetup.OutlineProperty.IS_OUTLINE)
                    .createRenderSetup()));

    private RenderTypes() {}

    public static RenderType outline(Identifier texture) {
        return OUTLINE.apply(texture);
    }
}
