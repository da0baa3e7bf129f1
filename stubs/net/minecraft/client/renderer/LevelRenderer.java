// Stand-in for Minecraft 26.x: the level renderer and its entity outline target.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

public class LevelRenderer {
    public RenderTarget outlineTarget;

    public LevelRenderer(RenderTarget outlineTarget) {
        this.outlineTarget = outlineTarget;
    }

    public RenderTarget entityOutlineTarget() {
        return outlineTarget;
    }
}
