// Stand-in for Minecraft 26.x: the game renderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.world.entity.Entity;

public class GameRenderer {
    private final RenderTarget mainTarget;

    public GameRenderer(RenderTarget mainTarget) {
        this.mainTarget = mainTarget;
    }

    public RenderTarget mainRenderTarget() {
        return mainTarget;
    }

    /**
     * Empty here, unlike the game, which applies post effects for the viewed entity.
     */
    public void checkEntityPostEffect(Entity entity) {
    }
}
