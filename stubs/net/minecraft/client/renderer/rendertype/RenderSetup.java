// Stand-in for Minecraft 26.x: what a render type binds around its pipeline.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public record RenderSetup(RenderPipeline pipeline, Map<String, Identifier> textures, OutputTarget target,
                          OutlineProperty outline, TextureTransform textureTransform, boolean sortOnUpload) {

    public enum OutlineProperty { NONE, IS_OUTLINE }

    public static Builder builder(RenderPipeline pipeline) {
        return new Builder(pipeline);
    }

    public static final class Builder {
        private final RenderPipeline pipeline;
        private final Map<String, Identifier> textures = new LinkedHashMap<>();
        private OutputTarget target = OutputTarget.MAIN_TARGET;
        private OutlineProperty outline = OutlineProperty.NONE;
        private TextureTransform transform;
        private boolean sort;

        private Builder(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        public Builder withTexture(String sampler, Identifier texture) {
            textures.put(sampler, texture);
            return this;
        }

        /**
         * The sampler supplier is ignored here; the game binds the texture with the sampler it
         * gives.
         */
        public Builder withTexture(String sampler, Identifier texture, Supplier<GpuSampler> samplerSupplier) {
            return withTexture(sampler, texture);
        }

        public Builder setOutputTarget(OutputTarget target) {
            this.target = target;
            return this;
        }

        public Builder setOutline(OutlineProperty outline) {
            this.outline = outline;
            return this;
        }

        public Builder setTextureTransform(TextureTransform transform) {
            this.transform = transform;
            return this;
        }

        /**
         * This and useOverlay record nothing here; the game's setup then binds the lightmap or
         * overlay texture.
         */
        public Builder useLightmap() {
            return this;
        }

        public Builder useOverlay() {
            return this;
        }

        public Builder sortOnUpload() {
            sort = true;
            return this;
        }

        public RenderSetup createRenderSetup() {
            return new RenderSetup(pipeline, Map.copyOf(textures), target, outline, transform, sort);
        }
    }
}
