// Stand-in for Minecraft 26.x: the sky as extracted for a frame.
package net.minecraft.client.renderer.state.level;

public class SkyRenderState {
    public float rainBrightness;
    public float starBrightness;
    public int sunriseAndSunsetColor;
}
