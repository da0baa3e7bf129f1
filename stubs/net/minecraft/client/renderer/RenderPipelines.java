// Stand-in for Minecraft 26.x: the game's pipelines and snippets.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public final class RenderPipelines {
    public static final RenderPipeline.Snippet GLOBALS_SNIPPET = snippet("globals");
    public static final RenderPipeline.Snippet OUTLINE_SNIPPET = snippet("outline");
    public static final RenderPipeline.Snippet ENTITY_SNIPPET = snippet("entity");
    public static final RenderPipeline GUI = vanilla("gui");
    public static final RenderPipeline GUI_TEXTURED = vanilla("gui_textured");
    public static final RenderPipeline GLINT = vanilla("glint");

    private RenderPipelines() {}

    private static RenderPipeline.Snippet snippet(String name) {
        return RenderPipeline.builder().withVertexShader("core/" + name).buildSnippet();
    }

    private static RenderPipeline vanilla(String name) {
        return RenderPipeline.builder().withLocation(Identifier.withDefaultNamespace("pipeline/" + name)).build();
    }

    /**
     * Only returns the pipeline here; the game also records it among its known pipelines by
     * location.
     */
    public static RenderPipeline register(RenderPipeline pipeline) {
        return pipeline;
    }
}
