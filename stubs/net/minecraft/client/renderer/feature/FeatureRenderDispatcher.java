// Stand-in for Minecraft 26.x: the feature render dispatcher and its prepared frame.
package net.minecraft.client.renderer.feature;

public class FeatureRenderDispatcher {
    public static class PreparedFrame {
        public void executeSolid() {
        }
    }
}
