// Stand-in for Minecraft 26.x: the model feature renderer's crumbling overlay.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    public record CrumblingOverlay(int progress) {
    }
}
