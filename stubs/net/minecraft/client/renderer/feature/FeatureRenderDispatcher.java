// Stand-in for Minecraft 26.x: the feature render dispatcher (only a mixin target here).
package net.minecraft.client.renderer.feature;

public class FeatureRenderDispatcher {
}
