// Stand-in for Minecraft 26.x (Blaze3D): a render pipeline and its builder; it only keeps its settings.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class RenderPipeline {
    private final Map<String, Object> settings;

    private RenderPipeline(Map<String, Object> settings) {
        this.settings = Map.copyOf(settings);
    }

    public static Builder builder(Snippet... snippets) {
        Builder builder = new Builder();
        for (Snippet snippet : snippets) builder.settings.putAll(snippet.settings());
        return builder;
    }

    public Identifier getLocation() {
        return (Identifier) settings.get("location");
    }

    @Override
    public String toString() {
        return String.valueOf(getLocation());
    }

    public record Snippet(Map<String, Object> settings) {
    }

    public static final class Builder {
        private final Map<String, Object> settings = new LinkedHashMap<>();

        private Builder with(String key, Object value) {
            settings.put(key, value);
            return this;
        }

        public Builder withLocation(Identifier location) {
            return with("location", location);
        }

        public Builder withBindGroupLayout(BindGroupLayout layout) {
            return with("bind:" + layout.name(), layout);
        }

        public Builder withVertexShader(String shader) {
            return with("vertexShader", shader);
        }

        public Builder withFragmentShader(String shader) {
            return with("fragmentShader", shader);
        }

        public Builder withShaderDefine(String name, float value) {
            return with("define:" + name, value);
        }

        public Builder withColorTargetState(ColorTargetState state) {
            return with("color", state);
        }

        public Builder withVertexBinding(int slot, VertexFormat format) {
            return with("vertex:" + slot, format);
        }

        public Builder withPrimitiveTopology(PrimitiveTopology topology) {
            return with("topology", topology);
        }

        public Builder withDepthStencilState(DepthStencilState state) {
            return with("depth", state);
        }

        public Builder withCull(boolean cull) {
            return with("cull", cull);
        }

        public Snippet buildSnippet() {
            return new Snippet(Map.copyOf(settings));
        }

        /**
         * Builds without checking anything; the game's builder throws when required settings such
         * as the location or the shaders are missing.
         */
        public RenderPipeline build() {
            return new RenderPipeline(settings);
        }
    }
}
